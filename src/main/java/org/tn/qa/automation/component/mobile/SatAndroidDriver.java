/*
 * Opens an Android session on an Appium server at the local default address, using desired
 * capabilities built from the constructor arguments. The session object is stored in the inherited
 * driver field and also in js, so both refer to the same object, and mOS is set to Android. Any
 * failure while building the session propagates from the constructor.
 */
package org.tn.qa.automation.component.mobile;

import io.appium.java_client.remote.MobileCapabilityType;
import io.appium.java_client.remote.MobilePlatform;

import java.net.MalformedURLException;
import java.net.URL;

import org.openqa.selenium.remote.DesiredCapabilities;

/**
 * 安卓终端: 在本机Appium服务上打开会话.
 */
public class SatAndroidDriver extends MobileWindow {

	/** Appium服务的默认地址(本机) */
	private static final String APPIUM_URL = "http://127.0.0.1:4723/wd/hub";

	public SatAndroidDriver(String browsername, String deviceName, String appFile, String appPackage,
			String appActivity, String appWaitActivity) {
		DesiredCapabilities capabilities = new DesiredCapabilities();
		capabilities.setCapability(MobileCapabilityType.BROWSER_NAME, browsername);
		capabilities.setCapability(MobileCapabilityType.PLATFORM_NAME, MobilePlatform.ANDROID);
		capabilities.setCapability(MobileCapabilityType.DEVICE_NAME, deviceName);
		capabilities.setCapability(MobileCapabilityType.APP, appFile);
		capabilities.setCapability(MobileCapabilityType.APP_PACKAGE, appPackage);
		capabilities.setCapability(MobileCapabilityType.APP_ACTIVITY, appActivity);
		capabilities.setCapability(MobileCapabilityType.APP_WAIT_ACTIVITY, appWaitActivity);
		mOS = MobilePlatform.ANDROID;
		try {
			// The URL is built only from the constant, so a MalformedURLException is rethrown
			// unchecked rather than declared.
			driver = new SwipeableWebDriver(new URL(APPIUM_URL), capabilities);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
		// js is assigned only after the session exists; if the driver constructor throws, js stays
		// unset.
		js = driver;
	}
}
