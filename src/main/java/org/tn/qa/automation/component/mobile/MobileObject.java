/*
 * Wraps a WebElement for mobile use, adding only a constructor to WebObject.
 */
package org.tn.qa.automation.component.mobile;

import org.openqa.selenium.WebElement;
import org.tn.qa.automation.component.web.WebObject;

public class MobileObject extends WebObject {

	public MobileObject(WebElement element) {
		super(element);
	}
	
}
