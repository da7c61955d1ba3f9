package org.tn.qa.automation.component.mobile;

import java.util.Properties;

import org.tn.qa.automation.log.ILogger;
import org.tn.qa.automation.log.Logger;

/**
 * Installs the Utf7Ime input method by running a batch file in a separate console.
 */
public class Utf7Ime {

	private static ILogger logger = Logger.getLogger();

	/**
	 * 安装Utf7Ime
	 * 
	 * @param InstallUtf7ImeCmd
	 * @throws InterruptedException
	 */
	public static void install(String InstallUtf7ImeCmd) throws InterruptedException {

		// The path is an argument of its own, so one with spaces is quoted whole; start takes a
		// first quoted argument as the window title, so an empty title goes before it.
		String myCmd[] = { "cmd ", "/k", "explorer", InstallUtf7ImeCmd };
		String myCmdWin[] = { "cmd ", "/k", "start", "\"\"", InstallUtf7ImeCmd };

		Properties prop = System.getProperties();
		String os = prop.getProperty("os.name");

		/**
		 * 
		 * @param os
		 *            当前操作系统
		 * 
		 *            Windows7打开CMD的命令是: cmd /k explorer XXX.bat
		 * 
		 *            WindowsXP打开CMD的命令是: cmd /k start XXX.bat
		 */
		logger.info("当前操作系统是：" + os);

		// As in Appium.start, only an exact "Windows 7" os.name takes the explorer form.
		if (os.equalsIgnoreCase("Windows 7")) {
			BackEndExecutor be = new BackEndExecutor(myCmd);
			Thread t1 = new Thread(be);
			t1.start();
			// A fixed 20 second wait, twice Appium's, gives the install time to finish since the
			// thread is never joined.
			Thread.sleep(20 * 1000);
		} else {
			BackEndExecutor be = new BackEndExecutor(myCmdWin);
			Thread t1 = new Thread(be);
			t1.start();
			Thread.sleep(20 * 1000);
		}
	}
	
	public static void main(String args[]) throws InterruptedException {
		
		String path = System.getProperty("user.dir");
		System.out.println(path);
		System.out.println("1");
		String binpath = "autodependency/bin/".replace("/", "\\");
		
		System.out.println("binpath" + binpath);
		String InstallUtf7ImeBatPath = path + "\\" + binpath + "InstallUtf7Ime.bat";
		
		install(InstallUtf7ImeBatPath);
		
		Properties prop = System.getProperties();
		String os = prop.getProperty("os.name");
		System.out.println(os);
		
	}
		
		
	

}
