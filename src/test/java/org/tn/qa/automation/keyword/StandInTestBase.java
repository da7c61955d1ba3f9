package org.tn.qa.automation.keyword;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.openqa.selenium.WebElement;
import org.tn.qa.automation.component.mobile.Mobiles;
import org.tn.qa.automation.execute.Parameter;
import org.tn.qa.automation.param.ElementLocator;

import com.sun.net.httpserver.HttpServer;

import stub.AppiumStandIn;

/**
 * Starts the Appium stand-in on 127.0.0.1:4723 for a test class; the project path is the module
 * folder, so the example app is /example/app.xml.
 */
public abstract class StandInTestBase {

	private static HttpServer server;

	@BeforeClass
	public static void startStandIn() throws Exception {
		// The port is fixed, so only one test class at a time can run; each class gets a new
		// device.
		server = AppiumStandIn.start(4723);
	}

	@AfterClass
	public static void stopStandIn() {
		// Stopping with no delay frees the port for the next class.
		server.stop(0);
	}

	/** A step's parameters from name=value pairs. */
	protected static Parameter p(String... pairs) {
		Map<String, String> values = new HashMap<String, String>();
		for (String pair : pairs) {
			// Only the first '=' splits, so a value may hold '='; a pair without '=' throws
			// StringIndexOutOfBoundsException.
			int eq = pair.indexOf('=');
			values.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		return new Parameter(values);
	}

	/** Opens the app screen (a path under the module folder) as the alias, as appOpen does. */
	protected static void open(String alias, String appFile) {
		MobileKeyword.appOpen(p("alias=" + alias, "type=android", "deviceName=emulator", "appFile=" + appFile,
				"appPackage=com.example.demo", "appActivity=.MainActivity"));
	}

	/** The element that the locator finds now. */
	protected static WebElement el(String locator) {
		return Mobiles.current().findElement(ElementLocator.create(locator));
	}

	/** An attribute of the element that the locator finds now. */
	protected static String attribute(String locator, String name) {
		return el(locator).getAttribute(name);
	}

	/** The checked attribute of the element with this text or description. */
	protected static String checked(String text) {
		return attribute("name::" + text, "checked");
	}

	/** What the steps (and the stand-in's request log) print to System.out. */
	public static String stdout(Runnable steps) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// System.out is restored in finally even when a step throws, so later tests print
		// normally.
		System.setOut(new PrintStream(bytes, true));
		try {
			steps.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}
}
