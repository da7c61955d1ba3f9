/*
 * Builds a RemoteWebElement that refers to the same remote element as the one passed in. It does
 * this by copying that element's driver, element id and file detector, so commands sent through
 * the new object reach the same element.
 */
package org.tn.qa.automation.component.web;

import org.openqa.selenium.WebElement;
import org.openqa.selenium.internal.WrapsDriver;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.remote.RemoteWebElement;

/**
 * 控件封装: 与被封装的控件有相同的id和driver.
 */
public class WebObject extends RemoteWebElement {

	public WebObject(WebElement element) {
		// The element must implement both WrapsDriver and RemoteWebElement, and its driver must be
		// a RemoteWebDriver; otherwise a ClassCastException is thrown.
		RemoteWebDriver driver = (RemoteWebDriver) ((WrapsDriver) element).getWrappedDriver();
		setParent(driver);
		setId(((RemoteWebElement) element).getId());
		setFileDetector(driver.getFileDetector());
	}
}
