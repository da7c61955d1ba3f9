/*
 * Holds a shared helper that pauses the calling thread for a given number of milliseconds.
 */
package org.tn.qa.automation.component.common;

/**
 * 通用工具.
 */
public class Utility {

	/** 等待若干毫秒 */
	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Puts the interrupt flag back so callers can still see the interruption; the pause
			// simply ends early.
			Thread.currentThread().interrupt();
		}
	}
}
