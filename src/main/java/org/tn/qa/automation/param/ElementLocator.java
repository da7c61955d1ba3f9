/*
 * Turns a "type::value" locator string into a Selenium By and searches a driver or element with
 * it. The string is stored as given and parsed again on every use. As a result, an unknown type or
 * a missing "::" only shows up when locate, findElements or toString runs.
 */
package org.tn.qa.automation.param;

import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.SearchContext;
import org.openqa.selenium.WebElement;

/**
 * 控件定位符, 格式为 type::value, type 为 id, name, xpath 或 class.
 */
public class ElementLocator {

	private String locator;

	private ElementLocator(String locator) {
		this.locator = locator;
	}

	public static ElementLocator create(String locator) {
		return new ElementLocator(locator);
	}

	private By by() {
		// A limit of 2 splits only at the first "::", so an xpath value that itself contains "::",
		// such as an axis step, stays whole.
		String[] arr = locator.split("::", 2);
		if (arr[0].equals("id")) {
			return By.id(arr[1]);
		} else if (arr[0].equals("name")) {
			return By.name(arr[1]);
		} else if (arr[0].equals("xpath")) {
			return By.xpath(arr[1]);
		} else if (arr[0].equals("class")) {
			return By.className(arr[1]);
		}
		// Types are matched case-sensitively, so "ID::x" ends up here; "id" with no "::" instead
		// fails on arr[1].
		throw new IllegalArgumentException("不支持的控件定位符: " + locator);
	}

	public WebElement locate(SearchContext driver) {
		// findElement throws NoSuchElementException when nothing matches, whereas findElements
		// returns an empty list.
		return driver.findElement(by());
	}

	public List<WebElement> findElements(SearchContext driver) {
		return driver.findElements(by());
	}

	/** 定位符的值部分 */
	@Override
	public String toString() {
		// Example: "name::记住我" gives "记住我"; a string without "::" throws
		// ArrayIndexOutOfBoundsException.
		return locator.split("::", 2)[1];
	}
}
