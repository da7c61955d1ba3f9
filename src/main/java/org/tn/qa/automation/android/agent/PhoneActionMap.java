/*
 * Enumerates three phone hardware keys: home, back and menu.
 */
package org.tn.qa.automation.android.agent;

/**
 * 手机物理按键.
 */
public class PhoneActionMap {

	public enum PhoneAction {
		HOME, BACK, MENU
	}
}
