package org.tn.qa.automation.component.mobile;

import java.util.HashMap;
import java.util.Map;

import org.tn.qa.automation.log.ILogger;
import org.tn.qa.automation.log.Logger;

/**
 * Static registry of mobile windows by alias, with one active entry shared by every caller.
 */
public class Mobiles {

	private static ILogger logger = Logger.getLogger();

	private static String activeAlias = null;

	private static MobileWindow activeMobile;

	private static Map<String, MobileWindow> mobiles = new HashMap<String, MobileWindow>();

	public static MobileWindow current() {
		return activeMobile;
	}

	/**
	 * Check if alias is already registered.
	 * 
	 * @param alias
	 * @return true if the alias is registered
	 */
	public static boolean isExist(String alias) {
		return mobiles.containsKey(alias);
	}

	/**
	 * Create a mobile window and register it.
	 * 
	 * @param type
	 *            Mobile type (Android, iOS or windows), defaults to Android
	 * @param alias
	 * @return the created mobile window
	 */
	public static MobileWindow create(String browsername, String alias, String type, String deviceName, String appFile,
			String appPackage, String appActivity, String appWaitActivity) {
		// Registering an existing alias again quits and replaces the old window rather than
		// failing.
		if (isExist(alias)) {
			logger.warn("Mobile with alias <" + alias + "> is already exist.");
			remove(alias);
		}
		MobileWindow mobile = null;
		// A null type falls back to Android, and any unknown type also gets an Android driver.
		if (type == null) {
			type = "Android";
		}

		if (type.equals("Android")) {
			mobile = new SatAndroidDriver(browsername, deviceName, appFile, appPackage, appActivity, appWaitActivity);
		} else if (type.equals("iOS") || type.equals("windows")) {
			// iOS and windows have no driver; mobile stays null
		} else {
			mobile = new SatAndroidDriver(browsername, deviceName, appFile, appPackage, appActivity, appWaitActivity);
		}
		// For iOS or windows a null mobile is registered and made active, so current() returns
		// null.
		activate(alias, mobile);
		return mobile;
	}

	private static void activate(final String alias, final MobileWindow mobile) {
		mobiles.put(alias, mobile);
		activeAlias = alias;
		activeMobile = mobile;
	}

	/**
	 * Activate an registered mobile.
	 * 
	 * @param alias
	 * @return the activated mobile, or null if the alias is not registered
	 */
	public static MobileWindow activate(final String alias) {
		// An unknown alias leaves the active window as it was and returns null.
		if (isExist(alias)) {
			activeAlias = alias;
			activeMobile = mobiles.get(alias);
			return activeMobile;
		}
		return null;
	}

	/**
	 * Remove a register.
	 * 
	 * @param alias
	 */
	public static void remove(final String alias) {
		if (isExist(alias)) {
			try {
				// Quit failures are swallowed so the entry is always dropped from the map.
				mobiles.remove(alias).quit();
			} catch (Exception e) {
			}
		}
		// The active window is cleared only when its own alias is no longer registered.
		if (!isExist(activeAlias)) {
			activeAlias = null;
			activeMobile = null;
		}
	}

}
