/*
 * Runs mobile keywords and direct MobileWindow calls against the AppiumStandIn server that
 * StandInTestBase starts, and reopens the example app screen before each test. Steps take their
 * name=value parameters from p(). Results are checked in three ways: reading element attributes
 * back through Mobiles.current(), reading the variables that keywords store under their out names,
 * or searching standard output. AppiumStandIn runs in the same JVM and prints its log through
 * System.out, so stdout() also captures what the server did for each request.
 */
package org.tn.qa.automation.keyword;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.commons.codec.binary.Base64;
import org.junit.Before;
import org.junit.Test;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.ScreenOrientation;
import org.openqa.selenium.WebElement;
import org.tn.qa.automation.component.mobile.MobileWindow;
import org.tn.qa.automation.component.mobile.Mobiles;
import org.tn.qa.automation.component.mobile.SwipeableWebDriver;
import org.tn.qa.automation.execute.ProjectRunner;
import org.tn.qa.automation.param.ElementLocator;
import org.tn.qa.automation.param.Reference;

import io.appium.java_client.MultiTouchAction;
import io.appium.java_client.TouchAction;

/** Gestures, keys, app, file and device keywords, and MobileWindow's own calls, on the stand-in. */
public class GestureKeywordTest extends StandInTestBase {

	@Before
	public void openApp() {
		// Each test starts from the screen as the file describes it, and later tests reopen the
		// same way to undo scrolling and checked boxes.
		open("demo", "/example/app.xml");
	}

	private static boolean onScreen(String text) {
		// AppiumStandIn leaves items at or below the list's bottom edge out of find results, and
		// name:: matches text or content-desc, so an empty result means the item is not in view.
		return !Mobiles.current().findElements(ElementLocator.create("name::" + text), 0).isEmpty();
	}

	private static String var(String name) {
		return Reference.<String>refer(name).getValue();
	}

	@Test
	public void pressKeyByNameAndByNumberCountTimes() {
		MobileElementKeyword.textInput(p("locator=id::user", "text=abcdef"));
		// Typing made the field AppiumStandIn's focused element, and each keycode 67 there drops
		// its last character: one DEL by name and two by number take abcdef to abc.
		MobileKeyword.mobilePressKey(p("oKeys=DEL", "count=1"));
		MobileKeyword.mobilePressKey(p("oKeys=67", "count=2"));
		assertEquals("abc", attribute("id::user", "text"));
	}

	@Test
	public void swipeFlickAndScrollBringItemsBelowTheListOnScreen() {
		assertFalse(onScreen("项目4"));
		// 0.75 to 0.625 of 1280 moves the list up 160 px a swipe
		MobileKeyword.mobileSwipe(p("startX=0.5", "startY=0.75", "endX=0.5", "endY=0.625", "duration=0.5", "count=2"));
		assertTrue(onScreen("项目5"));
		assertFalse(onScreen("项目6"));
		MobileKeyword.mobileSwipe1(p("startX=0.5", "startY=0.75", "endX=0.5", "endY=0.625", "duration=0.5", "count=1"));
		assertTrue(onScreen("项目6"));
		// 项目1 has left the tree, not just the view, because AppiumStandIn removes list children
		// whose bottom reaches the list's top.
		assertFalse(onScreen("项目1"));

		open("demo", "/example/app.xml");
		MobileKeyword.mobileFlick(p("endX=0", "endY=-200", "touchCount=1", "count=1"));
		// The flick moves the list less than the two swipes did: 项目4 comes into view while 项目5
		// stays below.
		assertTrue(onScreen("项目4"));
		assertFalse(onScreen("项目5"));
		MobileKeyword.mobileScroll();
		assertTrue(onScreen("项目6"));
		assertFalse(onScreen("项目4"));
	}

	@Test
	public void tapsClickWhatIsAtThePointOrTheIndexthMatch() {
		MobileKeyword.mobileTap(p("x=100", "y=230", "duration=0.1"));
		MobileKeyword.mobileTap2(p("x=400", "y=230", "duration=0.1"));
		// check boxes on screen: 记住我, 同意条款, 项目1, 项目2, 项目3
		MobileKeyword.mobileTapElement(p("locator=class::android.widget.CheckBox", "index=3", "finger=1", "duration=0.2"));
		// index counts from zero over the boxes listed above, so index=3 picks 项目2; the two point
		// taps are what checked 记住我 and 同意条款.
		assertEquals("true", checked("记住我"));
		assertEquals("true", checked("同意条款"));
		assertEquals("true", checked("项目2"));
		assertEquals("false", checked("项目1"));
	}

	@Test
	public void sliderScrollToAndLongClickActOnTheirElement() {
		String log = stdout(() -> {
			MobileKeyword.mobileSlider(p("locator=id::volume", "keyToSend=5"));
			MobileKeyword.mobileScrollTo(p("locator=name::项目3"));
			MobileKeyword.mobileLongClick(p("locator=id::login"));
		});
		// AppiumStandIn appends sent keys to an element's text, so the slider's text ends with the
		// 5 that was sent.
		assertEquals("505", attribute("id::volume", "text"));
		// These two gestures leave the screen unchanged and only add log lines, which name the
		// element by tag and then its resource-id, description or text.
		assertTrue(log, log.contains("mobile: scrollTo on android.widget.CheckBox '项目3'"));
		assertTrue(log, log.contains("mobile: longClick on android.widget.Button 'com.example.demo:id/login'"));
	}

	@Test
	public void findAndClickElementBySwipe() {
		MobileElementKeyword.findElementBySwipe(p("locator=name::项目5"));
		assertTrue(onScreen("项目5"));
		// Items below the list can't be found without moving it, and 项目1 having left the top shows
		// that the list was swiped.
		assertFalse(onScreen("项目1"));

		open("demo", "/example/app.xml");
		assertFalse(onScreen("项目6"));
		MobileElementKeyword.clickElementBySwipe(p("locator=name::项目6"));
		assertEquals("true", checked("项目6"));
	}

	@Test
	public void restartStartActivityInstallAndNotifications() {
		MobileElementKeyword.elementClick(p("locator=name::记住我"));
		MobileKeyword.restartApp(p());
		// Restarting rebuilds the screen from the app file, so the checked state set by the click
		// is gone.
		assertEquals("false", checked("记住我"));

		MobileKeyword.getcurrentActivity(p("out=act"));
		assertEquals(".MainActivity", var("act"));
		// AppiumStandIn starts an activity only for an installed package, and the session
		// installed com.example.demo from appPackage.
		MobileKeyword.startActivity(p("appPackage=com.example.demo", "appActivity=.SettingsActivity"));
		MobileKeyword.getcurrentActivity(p("out=act"));
		assertEquals(".SettingsActivity", var("act"));

		Mobiles.current().removeApp("com.example.demo");
		MobileKeyword.isAppInstalled(p("packagename=com.example.demo", "out=installed"));
		assertEquals("app是否安装：false", var("installed"));
		MobileKeyword.installApp(p("appPath=/example/app.xml"));
		MobileKeyword.isAppInstalled(p("packagename=com.example.demo", "out=installed"));
		assertEquals("app是否安装：true", var("installed"));

		assertTrue(stdout(() -> MobileKeyword.openNotifications(p())).contains("open_notifications"));
	}

	@Test
	public void pushedFileIsPulledBack() throws Exception {
		String out = stdout(() -> {
			MobileKeyword.pushFile(p("PCFilename=/example/note.txt", "MobileFilename=/sdcard/note.txt"));
			MobileKeyword.pullFile(p("MobileFilename=/sdcard/note.txt"));
		});
		assertTrue(out, out.contains("你好，手机"));

		// 0xe9 followed by 0, and the lone 0xff, are not valid UTF-8, so any text decoding along
		// the way would change them; equal arrays show that push and pull keep the raw bytes.
		byte[] bytes = { (byte) 0xe9, 0, (byte) 0xff, 'P', 'N', 'G', (byte) 0x89 };
		Files.write(Paths.get(ProjectRunner.getProjectPath(), "target", "bin.dat"), bytes);
		MobileKeyword.pushFile(p("PCFilename=/target/bin.dat", "MobileFilename=/sdcard/bin.dat"));
		assertArrayEquals(bytes, Base64.decodeBase64(Mobiles.current().getWebDriver().pullFile("/sdcard/bin.dat")));
	}

	@Test
	public void networkSizeLockAndWait() {
		MobileKeyword.getNetworkConnection(p("out=net"));
		// In Appium's network bit mask, 6 is wifi (2) plus data (4); airplane mode alone, as set
		// next, is 1.
		assertEquals("6", var("net"));
		MobileKeyword.setNetworkConnection(p("airplaneMode=true", "wifi=false", "data=false", "out=net"));
		assertEquals("设置后网络章台是：1", var("net"));

		MobileKeyword.getWidthAndHight(p("widthout=w", "hightout=h"));
		assertEquals("设备宽度是：720", var("w"));
		assertEquals("设备高度是：1280", var("h"));

		SwipeableWebDriver driver = Mobiles.current().getWebDriver();
		MobileKeyword.lockScreen(p("second=1"));
		assertTrue(driver.isLocked());
		long start = System.currentTimeMillis();
		// The one-second lock began before start was taken, and the wait lasts at least 1000 ms,
		// so the device reads as unlocked afterwards.
		MobileKeyword.waitActivityloads(p("loadTime=1"));
		assertTrue(System.currentTimeMillis() - start >= 1000);
		assertFalse(driver.isLocked());
	}

	@Test
	public void mobileWindowCallsThatNoKeywordUses() {
		MobileWindow w = Mobiles.current();
		SwipeableWebDriver d = w.getWebDriver();
		// AppiumStandIn builds these strings from the screen's resource-id and text pairs, which
		// show here as id=text.
		assertTrue(w.getAppStrings("en").contains("com.example.demo:id/title=欢迎使用"));

		w.performTouchAction(new TouchAction(d).tap(el("name::记住我")));
		w.performMultiTouchAction(new MultiTouchAction(d).add(new TouchAction(d).tap(el("name::同意条款")))
				.add(new TouchAction(d).tap(el("name::项目1"))));
		assertEquals("true", checked("记住我"));
		assertEquals("true", checked("同意条款"));
		assertEquals("true", checked("项目1"));
		WebElement box = el("name::项目2");
		w.pinch(box);
		w.pinch(360, 900);
		w.zoom(box);
		w.zoom(360, 900);
		assertEquals("false", checked("项目2")); // press, move, release: no click
		assertTrue(onScreen("项目1")); // and no swipe
		w.resetAPP();
		assertEquals("false", checked("记住我"));

		w.findElementByAndroidUIAutomator("new UiSelector().text(\"登录\")");
		w.findElementsByAndroidUIAutomator("new UiSelector().className(\"android.widget.CheckBox\")");
		w.findElementByAccessibilityId("标题");
		w.findElementsByAccessibilityId("标题");
		// 项目6 lies below the list's bottom, so the UiSelector finds nothing even though the
		// element is in the screen file.
		try {
			w.findElementByAndroidUIAutomator("new UiSelector().text(\"项目6\")");
			fail("项目6 is below the list");
		} catch (NoSuchElementException expected) {
		}
		w.scrollTo("项目3");

		MobileElementKeyword.textInput(p("locator=id::user", "text=ab"));
		w.SendKeyEvent(67, 1);
		assertEquals("a", attribute("id::user", "text"));

		String log = stdout(() -> {
			w.hideKeyboard();
			w.runAppInBackGround(1);
			w.endTestCoverage("com.example.demo/.Coverage", "/sdcard/coverage.ec");
		});
		assertTrue(log, log.contains("hide_keyboard"));
		assertTrue(log, log.contains("background {\"seconds\":1"));
		assertTrue(log, log.contains("end test coverage: intent com.example.demo/.Coverage, path /sdcard/coverage.ec"));

		w.context("NATIVE_APP");
		w.getContextHandles();
		assertEquals("NATIVE_APP", d.getContext());
		w.rotate(ScreenOrientation.LANDSCAPE);
		w.getOrientation();
		assertEquals(ScreenOrientation.LANDSCAPE, d.getOrientation());
		w.lockScreen();
		assertTrue(d.isLocked());

		// The screen holds an alert element, and clicking it, whether accepting or dismissing,
		// removes it from the tree.
		assertTrue(w.isAlertExist());
		w.clickAlert(true);
		assertFalse(w.isAlertExist());
	}
}
