/*
 * Keeps process-wide wait settings in static fields: a maximum wait of 10000 ms, a polling
 * interval of 500 ms and a stable time of 500 ms. Of these, only the stable time can be changed.
 */
package org.tn.qa.automation.config;

/**
 * 运行时等待设置, 单位毫秒.
 */
public class RuntimeSetting {

	private static long maxWaitTime = 10000;

	private static long interval = 500;

	private static long stableTime = 500;

	public static long getMaxWaitTime() {
		return maxWaitTime;
	}

	public static long getInterval() {
		return interval;
	}

	public static long getStableTime() {
		return stableTime;
	}

	public static void setStableTime(long time) {
		stableTime = time;
	}
}
