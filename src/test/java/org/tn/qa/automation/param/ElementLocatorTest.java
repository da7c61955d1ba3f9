/*
 * Checks that ElementLocator turns type::value strings into the matching Selenium By, using a
 * search context that only records what it is asked for, and that it refuses an unknown type.
 */
package org.tn.qa.automation.param;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.SearchContext;
import org.openqa.selenium.WebElement;

public class ElementLocatorTest {

	/** Records the By that a locator asks for. */
	private static class Recorder implements SearchContext {
		List<By> asked = new ArrayList<By>();

		public List<WebElement> findElements(By by) {
			asked.add(by);
			return new ArrayList<WebElement>();
		}

		public WebElement findElement(By by) {
			asked.add(by);
			return null;
		}
	}

	@Test
	public void parsesEachType() {
		Recorder recorder = new Recorder();
		ElementLocator.create("id::com.app:id/ok").locate(recorder);
		ElementLocator.create("name::确定").locate(recorder);
		// Only the first :: splits the type from the value, so the :: inside the XPath predicate
		// stays in the value, and toString returns that value alone.
		ElementLocator.create("xpath:://android.widget.TextView[@text='a::b']").findElements(recorder);
		ElementLocator.create("class::android.widget.Button").findElements(recorder);
		// Four requests for four calls show that no lookup is repeated.
		assertEquals(recorder.asked.toString(), 4, recorder.asked.size());
		assertEquals(By.id("com.app:id/ok"), recorder.asked.get(0));
		assertEquals(By.name("确定"), recorder.asked.get(1));
		assertEquals(By.xpath("//android.widget.TextView[@text='a::b']"), recorder.asked.get(2));
		assertEquals(By.className("android.widget.Button"), recorder.asked.get(3));
		assertEquals("//android.widget.TextView[@text='a::b']",
				ElementLocator.create("xpath:://android.widget.TextView[@text='a::b']").toString());
	}

	@Test(expected = IllegalArgumentException.class)
	public void rejectsUnknownType() {
		// css is not one of the accepted types, so create or locate throws.
		ElementLocator.create("css::.ok").locate(new Recorder());
	}
}
