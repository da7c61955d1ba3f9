/*
 * Wraps a select element in Selenium's Select helper and exposes its option elements.
 */
package org.tn.qa.automation.component.web;

import java.util.List;

import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.Select;

/**
 * 下拉列表.
 */
public class Combo {

	private Select select;

	public Combo(WebElement element) {
		// Select rejects an element that is not a select tag with UnexpectedTagNameException.
		select = new Select(element);
	}

	public List<WebElement> getOptions() {
		return select.getOptions();
	}
}
