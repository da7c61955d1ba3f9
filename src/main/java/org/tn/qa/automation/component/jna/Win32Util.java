/*
 * Finds and closes desktop windows through the Windows user32 API via JNA. findHandleByClassName
 * polls until a window of the class appears or the deadline passes, and the handle it returns can
 * then be passed to closeWindow.
 */
package org.tn.qa.automation.component.jna;

import java.util.concurrent.TimeUnit;

import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinUser;

import org.tn.qa.automation.component.common.Utility;

/**
 * Windows窗口操作 (user32), 仅在Windows上可用.
 */
public class Win32Util {

	/** 按窗口类名查找窗口, 直到找到或超时, 超时返回null */
	public static WinDef.HWND findHandleByClassName(String className, long timeout, TimeUnit unit) {
		long end = System.currentTimeMillis() + unit.toMillis(timeout);
		WinDef.HWND hwnd = User32.INSTANCE.FindWindow(className, null);
		// Polls every 500 ms; with a timeout of 0 only the first lookup runs, and null is returned
		// if it finds nothing.
		while (hwnd == null && System.currentTimeMillis() < end) {
			Utility.sleep(500);
			hwnd = User32.INSTANCE.FindWindow(className, null);
		}
		return hwnd;
	}

	/** 关闭窗口 */
	public static void closeWindow(WinDef.HWND hwnd) {
		// Posts WM_CLOSE and returns at once, without waiting for the window to close.
		User32.INSTANCE.PostMessage(hwnd, WinUser.WM_CLOSE, null, null);
	}
}
