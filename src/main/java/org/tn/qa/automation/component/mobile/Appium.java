package org.tn.qa.automation.component.mobile;

import com.sun.jna.platform.win32.WinDef;

import java.io.File;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.tmatesoft.svn.core.SVNException;
import org.tn.qa.automation.component.common.Utility;
import org.tn.qa.automation.component.jna.Win32Util;
import org.tn.qa.automation.conn.util.SVNUtil;
import org.tn.qa.automation.execute.ProjectRunner;
import org.tn.qa.automation.log.ILogger;
import org.tn.qa.automation.log.Logger;

public class Appium {

	private static ILogger logger = Logger.getLogger();

	/**
	 * 启动appium
	 * 
	 * @param appiumCmd
	 * @throws InterruptedException
	 */
	public static void start(String appiumCmd) throws InterruptedException {

		// Both commands run through cmd /k, so the console window stays open after the batch file
		// ends; stop() later closes it by window class. The path is an argument of its own, so one
		// with spaces is quoted whole; start takes a first quoted argument as the window title.
		String myCmd[] = { "cmd ", "/k", "explorer", appiumCmd };
		String myCmdWin[] = { "cmd ", "/k", "start", "\"\"", appiumCmd };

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
		if (os.equalsIgnoreCase("Windows 7")) {
			// Only an exact "Windows 7" os.name (case ignored) takes the explorer form; every
			// other system, including later Windows versions, uses start.
			BackEndExecutor be = new BackEndExecutor(myCmd);
			Thread t1 = new Thread(be);
			t1.start();
			// The launch runs on its own thread, so this fixed 10 second wait is the only time
			// Appium gets to come up before the caller goes on.
			Utility.sleep(10 * 1000);
		} else {
			BackEndExecutor be = new BackEndExecutor(myCmdWin);
			Thread t1 = new Thread(be);
			t1.start();
			Utility.sleep(10 * 1000);
		}
	}
	
	/**
	 * 启动appium
	 * 
	 * @param appiumCmd
	 * @throws InterruptedException
	 */
	public static void startbat(String appiumCmd) throws InterruptedException {

		// Always uses the start form, whatever the operating system.
		String[] myCmdWin = { "cmd ", "/k", "start", "\"\"", appiumCmd };

			BackEndExecutor be = new BackEndExecutor(myCmdWin);
			Thread t1 = new Thread(be);
			t1.start();

			Utility.sleep(10 * 1000);

	}	

	/**
	 * 关闭appium
	 */
	public static void stop() {
		// Closes the first console window found within 10 seconds, which need not be the one
		// opened by start().
		WinDef.HWND appiumWindow = Win32Util.findHandleByClassName("ConsoleWindowClass", 10, TimeUnit.SECONDS);
		Win32Util.closeWindow(appiumWindow);
	}

	/**
	 * 下载 appium
	 */
	public static void downloadAppium() {
		String path = System.getProperty("user.dir");
		String appiumpath = path + "\\" + "autodependency/mobile/appium";

		SVNUtil svnUtil = new SVNUtil();
		String url = "http://svn.example/svn/APPIUM/branches/APPIUM_V1.0.0/appium";
		String workDir = appiumpath;
		String user = "<SVN_USER>";
		String password = "<SVN_PASSWORD>";

		File file = new File(appiumpath);

		// mkdir creates only the last directory, so autodependency/mobile must already exist.
		if (!file.exists()) {
			logger.info("创建appium下载目录：" + appiumpath);
			file.mkdir();
		}

		// A non-empty directory is taken as an existing working copy and updated; an empty one
		// gets a fresh checkout.
		if (file.isDirectory() && file.listFiles().length > 0) {
			logger.info("appium已经下载，从SVN更新。");
			try {
				svnUtil.update(url, workDir, user, password);
			} catch (SVNException e) {
				// Only update failures are wrapped here; checkout is called without a catch.
				throw new RuntimeException("appium下载失败，请检查!", e);
			}
		} else {
			logger.info("appium目录内容为空，从SVN签出。");
			svnUtil.checkOut(url, workDir, user, password);
		}
	}

	public static void main(String args[]) throws InterruptedException {

		System.out.println(ProjectRunner.getProjectPath() + "\\data\\a.bat");

		String batPath = ProjectRunner.getProjectPath() + "\\data\\a.bat";

		Appium.start(batPath);
	}

}
