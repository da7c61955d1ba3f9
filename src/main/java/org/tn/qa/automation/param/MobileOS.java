package org.tn.qa.automation.param;

import io.appium.java_client.remote.MobilePlatform;

/**
 * MobileOS 类增加 WINDOWS 平台
 */
public interface MobileOS extends MobilePlatform {
	/**
	 * Lowercase platform name, kept next to the platform constants inherited from MobilePlatform.
	 */
	String WINDOWS = "windows";
}
