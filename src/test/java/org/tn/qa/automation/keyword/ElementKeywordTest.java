/*
 * Tests the mobile element, wait, verify and snapshot keywords against the example app screen,
 * which is opened under the alias demo before each test. Keywords are called directly with
 * name=value pairs. Results are read back from Reference variables, from element attributes, from
 * the type of exception thrown, or from files in the snapshot folder. Two tests change the screen
 * from a background thread one second later, so the wait keywords run while their condition is
 * still false.
 */
package org.tn.qa.automation.keyword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.tn.qa.automation.component.common.Utility;
import org.tn.qa.automation.component.mobile.MobileWindow;
import org.tn.qa.automation.component.mobile.Mobiles;
import org.tn.qa.automation.config.Path;
import org.tn.qa.automation.exception.ElementNotFoundException;
import org.tn.qa.automation.exception.VerifyException;
import org.tn.qa.automation.execute.Parameter;
import org.tn.qa.automation.param.Reference;

public class ElementKeywordTest extends StandInTestBase {

	/**
	 * The user-name field's id locator, shared by the typing and waiting tests.
	 */
	private static final String USER = "locator=id::com.example.demo:id/user";

	@Before
	public void openApp() {
		open("demo", "/example/app.xml");
	}

	/**
	 * Lets a keyword's static method be passed to fails as a method reference.
	 */
	private interface Step {
		void run(Parameter parameter);
	}

	/**
	 * Passes only if the step throws exactly the expected class; a subclass, or no exception at
	 * all, fails. fail throws an AssertionError, which is not a RuntimeException, so the catch
	 * below does not swallow it.
	 */
	private static void fails(Class<? extends RuntimeException> expected, Step step, String... pairs) {
		try {
			step.run(p(pairs));
			fail("no " + expected.getSimpleName());
		} catch (RuntimeException e) {
			// The exception's text becomes the assertion message, so a wrong type shows what was
			// actually thrown.
			assertSame(e.toString(), expected, e.getClass());
		}
	}

	/** Runs the steps on another thread after a second, while the test waits. */
	private static void later(final Runnable steps) {
		// The thread is never joined, and an exception inside it does not fail the test directly;
		// the test sees its effects only through the waits.
		new Thread() {
			public void run() {
				Utility.sleep(1000);
				steps.run();
			}
		}.start();
	}

	@Test
	public void opensClosesAndSwitchesAliases() {
		// Opening other makes it current, and activate switches back to demo, returning the same
		// window object.
		MobileWindow first = Mobiles.current();
		open("other", "/example/app.xml");
		MobileWindow other = Mobiles.current();
		assertSame(first, Mobiles.activate("demo"));
		assertSame(first, Mobiles.current());
		// Closing the current alias leaves no current window, while other can still be activated
		// and still shows the same screen.
		MobileKeyword.appClose(p("alias=demo"));
		assertNull(Mobiles.current());
		assertSame(other, Mobiles.activate("other"));
		assertEquals("欢迎使用", attribute("name::标题", "text"));
		MobileKeyword.appClose(p("alias=other"));
		// Once closed, an alias can no longer be activated, and activate returns null.
		assertNull(Mobiles.activate("other"));
	}

	@Test
	public void readsElements() {
		// Each read keyword stores its result in the Reference named by outVar, and the results
		// are compared below as strings.
		MobileElementKeyword.getElementAttribute(p("locator=name::记住我", "name=checkable", "outVar=a"));
		MobileElementKeyword.getElementText(p("locator=id::com.example.demo:id/title", "outVar=t"));
		// index=3 is expected to give 項目2 here, while other tests treat index=2 as 项目1; the count
		// of CheckBoxes is expected to be 5.
		MobileElementKeyword.findElementByIdAndIndex(p("locator=class::android.widget.CheckBox", "index=3", "outVar=i"));
		MobileElementKeyword.countElement(p("locator=class::android.widget.CheckBox", "outVar=n"));
		assertEquals("true", Reference.refer("a").getValue());
		assertEquals("欢迎使用", Reference.refer("t").getValue());
		assertEquals("项目2", Reference.refer("i").getValue());
		assertEquals("5", Reference.refer("n").getValue());
	}

	@Test
	public void actsOnElements() {
		// 记住我 is clicked twice, so it is expected to end unchecked, while each other click leaves
		// its box checked.
		MobileElementKeyword.elementClick(p("locator=name::记住我"));
		MobileElementKeyword.elementClickByXpath(p("locator=xpath:://android.widget.CheckBox[@text='同意条款']"));
		MobileElementKeyword.elementClick1(p("locator=class::android.widget.CheckBox", "index=2"));
		MobileElementKeyword.elementClick(p("locator=name::记住我"));
		assertEquals("false", attribute("name::记住我", "checked"));
		assertEquals("true", attribute("name::同意条款", "checked"));
		assertEquals("true", attribute("name::项目1", "checked"));
		// Changing the text also changes what name:: finds, so the next step must locate the
		// element by its new name, 新标题.
		MobileElementKeyword.setElementAttribute(p("locator=name::标题", "name=text", "value=新标题"));
		assertEquals("新标题", attribute("id::com.example.demo:id/title", "text"));
		// The value Empty is expected to clear the attribute, which then reads as null.
		MobileElementKeyword.setElementAttribute(p("locator=name::新标题", "name=text", "value=Empty"));
		assertNull(attribute("id::com.example.demo:id/title", "text"));
	}

	@Test
	public void typesAndClears() {
		// Inputs append rather than replace: tom followed by my gives tommy; textClear then leaves
		// an empty string, not null.
		MobileElementKeyword.textInput(p(USER, "text=tom"));
		MobileElementKeyword.textInput(p(USER, "text=my"));
		assertEquals("tommy", attribute("id::com.example.demo:id/user", "text"));
		MobileElementKeyword.textClear(p(USER));
		assertEquals("", attribute("id::com.example.demo:id/user", "text"));
	}

	@Test
	public void waitsForAppearingAndGoingAway() {
		later(new Runnable() {
			public void run() {
				MobileElementKeyword.textInput(p(USER, "text=tom"));
				MobileElementKeyword.setElementAttribute(p("locator=name::请先同意条款", "name=displayed", "value=true"));
				Mobiles.current().clickAlert(true);
			}
		});
		// The first wait must block until the background steps run, so at least the one-second
		// delay passes.
		long start = System.currentTimeMillis();
		MobileKeyword.waitForElementText(p(USER, "text=tom", "isMatched=true"));
		assertTrue(System.currentTimeMillis() - start >= 1000);
		// The background steps made the notice visible, and clickAlert(true) is expected to remove
		// the alert, so these waits end once those steps have run.
		MobileKeyword.waitForElementVisible(p("locator=name::请先同意条款", "isVisible=true"));
		MobileKeyword.waitForElementExist(p("locator=class::alert", "isExist=false"));
		later(new Runnable() {
			public void run() {
				MobileElementKeyword.textClear(p(USER));
				MobileElementKeyword.setElementAttribute(p("locator=name::请先同意条款", "name=displayed", "value=false"));
				// restartApp is expected to bring the alert back, which the last wait checks.
				MobileKeyword.restartApp(p());
			}
		});
		// The second round waits for the opposite states: the text no longer tom, the notice
		// hidden and the alert present.
		MobileKeyword.waitForElementText(p(USER, "text=tom", "isMatched=false"));
		MobileKeyword.waitForElementVisible(p("locator=name::请先同意条款", "isVisible=false"));
		MobileKeyword.waitForElementExist(p("locator=class::alert", "isExist=true"));
	}

	@Test
	public void verifiesAndFails() {
		// Checks that hold return quietly; each failing case below is expected to raise
		// VerifyException.
		VerifyMobileKeyword.verifyElementVisible(p("locator=name::标题", "isVisible=true"));
		VerifyMobileKeyword.verifyElementEnabled(p("locator=name::登录", "isEnabled=false"));
		VerifyMobileKeyword.verifyElementSelected(p("locator=name::记住我", "isSelected=false"));
		VerifyMobileKeyword.verifyElementExisted(p("locator=name::项目5", "isExisted=false"));
		// Modes are given by their Chinese names for exact, partial and regex matching, and
		// matched says whether a match is expected.
		VerifyMobileKeyword.verifyElementText(p("locator=name::标题", "text=欢迎使用", "mode=精确匹配", "matched=true"));
		VerifyMobileKeyword.verifyElementText(p("locator=name::标题", "text=欢迎", "mode=模糊匹配", "matched=true"));
		// 欢迎. covers only three of the four characters of 欢迎使用, yet it must not match; so regex
		// mode is expected to match the whole text, as f.* against enabled does below.
		VerifyMobileKeyword.verifyElementText(p("locator=name::标题", "text=欢迎.", "mode=正则表达式匹配", "matched=false"));
		String item = "locator=class::android.widget.CheckBox";
		VerifyMobileKeyword.verifyElementText1(p(item, "index=2", "text=项目1", "mode=精确匹配", "matched=true"));
		VerifyMobileKeyword.verifyElementText1(p(item, "index=3", "text=项目", "mode=模糊匹配", "matched=true"));
		VerifyMobileKeyword.verifyElementText1(p(item, "index=4", "text=项目\\d", "mode=正则表达式匹配", "matched=true"));
		VerifyMobileKeyword.verifyElementAttribute(p("locator=name::登录", "attribute=enabled", "value=f.*",
				"mode=正则表达式匹配", "matched=true"));
		// 登录 exists, so the step with isExist=false is expected to leave 记住我 unclicked, and the
		// step with isExist=true to click 项目1.
		VerifyMobileKeyword.verifyelementToNextOpe(p("locator1=name::登录", "isExist=false", "locator2=name::记住我"));
		VerifyMobileKeyword.verifyelementToNextOpe(p("locator1=name::登录", "isExist=true", "locator2=name::项目1"));
		assertEquals("false", attribute("name::记住我", "checked"));
		assertEquals("true", attribute("name::项目1", "checked"));

		// 项目3 exists, so isExisted=false fails; exact 欢迎 fails against 欢迎使用, and the item at index
		// 0 is expected not to match 项目\d.
		fails(VerifyException.class, VerifyMobileKeyword::verifyElementVisible, "locator=name::请先同意条款", "isVisible=true");
		fails(VerifyException.class, VerifyMobileKeyword::verifyElementEnabled, "locator=name::标题", "isEnabled=false");
		fails(VerifyException.class, VerifyMobileKeyword::verifyElementSelected, "locator=name::项目1", "isSelected=false");
		fails(VerifyException.class, VerifyMobileKeyword::verifyElementExisted, "locator=name::项目3", "isExisted=false");
		fails(VerifyException.class, VerifyMobileKeyword::verifyElementText, "locator=name::标题", "text=欢迎",
				"mode=精确匹配", "matched=true");
		fails(VerifyException.class, VerifyMobileKeyword::verifyElementText1, item, "index=0", "text=项目\\d",
				"mode=正则表达式匹配", "matched=true");
		fails(VerifyException.class, VerifyMobileKeyword::verifyElementAttribute, "locator=name::登录",
				"attribute=text", "value=退出", "mode=模糊匹配", "matched=true");
		// A locator that finds nothing raises ElementNotFoundException instead of a failed check.
		fails(ElementNotFoundException.class, VerifyMobileKeyword::verifyElementVisible, "locator=name::没有",
				"isVisible=true");
	}

	@Test
	public void verifiesAlertAndSelect() {
		// The demo screen's alert text matches 是否保存密码? exactly, so partial 保存 with matched=false
		// fails.
		VerifyMobileKeyword.verifyAlertText(p("text=是否保存密码?", "mode=精确匹配", "matched=true"));
		fails(VerifyException.class, VerifyMobileKeyword::verifyAlertText, "text=保存", "mode=模糊匹配", "matched=false");
		// After select.xml is loaded by its file URL, the same alert check is still expected to
		// fail.
		MobileKeyword.getbrowser(p("url=" + new File("example/select.xml").toURI()));
		fails(VerifyException.class, VerifyMobileKeyword::verifyAlertText, "text=保存", "mode=模糊匹配", "matched=false");
		VerifyMobileKeyword.verifyComboSelectOption(p("locator=id::fruit", "text=香蕉", "matched=true"));
		// Several option texts can be joined with ;, and 苹果;香蕉 passes, while 葡萄 alone and 葡萄;梨
		// fail.
		VerifyMobileKeyword.verifyComboSelectOption(p("locator=id::fruit", "text=苹果;香蕉", "matched=true"));
		fails(VerifyException.class, VerifyMobileKeyword::verifyComboSelectOption, "locator=id::fruit", "text=葡萄",
				"matched=true");
		fails(VerifyException.class, VerifyMobileKeyword::verifyComboSelectOption, "locator=id::fruit", "text=葡萄;梨",
				"matched=true");
	}

	@Test
	public void snapshotsLeaveFiles() {
		File folder = new File(Path.getReportSnapshotPath());
		// A missing folder counts as 0 files; each of the two snapshot keywords is expected to add
		// exactly one file.
		int before = folder.exists() ? folder.list().length : 0;
		MobileKeyword.mobileSnapshot(p());
		MobileKeyword.mobileAppSnapshot(p());
		assertEquals(before + 2, folder.list().length);
	}
}
