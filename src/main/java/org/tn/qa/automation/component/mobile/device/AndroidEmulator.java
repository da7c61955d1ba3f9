/*
 * Starts an Android emulator for a named AVD by running the emulator command on a background
 * thread, then waits for it to boot. stop closes the emulator by finding its window by class name.
 */
package org.tn.qa.automation.component.mobile.device;

import com.sun.jna.platform.win32.WinDef;

import java.util.concurrent.TimeUnit;

import org.tn.qa.automation.component.common.Utility;
import org.tn.qa.automation.component.jna.Win32Util;
import org.tn.qa.automation.component.mobile.BackEndExecutor;

/**
 * 安卓模拟器
 */
public class AndroidEmulator {
	public static void start(String avdName){
		String[] cmd = new String[]{"emulator", "-avd", avdName};
        System.out.println("starting AndroidEmulator .....");
        BackEndExecutor be = new BackEndExecutor(cmd);
        Thread t1 = new Thread(be);
        t1.start();
        // Fixed 60-second wait; start returns after it whether or not the emulator has finished
        // booting.
        Utility.sleep(60*1000);
	}
	
	public static void stop(){
		// Waits up to 10 seconds for a window of class SDL_app to appear.
		WinDef.HWND appiumWindow = Win32Util.findHandleByClassName("SDL_app", 10, TimeUnit.SECONDS);
		Win32Util.closeWindow(appiumWindow);
	}
	
	public static void main(String []args){
		start("AVD-Test-2");
		stop();
	}
}
