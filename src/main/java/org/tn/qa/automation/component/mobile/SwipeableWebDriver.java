/*
 * An Android Appium driver that builds a RemoteTouchScreen over its own execute method and answers
 * screenshot requests itself. It runs the screenshot command and converts the Base64 PNG text it
 * returns into the requested output type.
 */
package org.tn.qa.automation.component.mobile;

import io.appium.java_client.android.AndroidDriver;

import java.net.URL;

import org.openqa.selenium.Capabilities;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.remote.RemoteTouchScreen;

/**
 * Android driver with a touch screen and screenshot support.
 */
public class SwipeableWebDriver extends AndroidDriver implements TakesScreenshot {

    private RemoteTouchScreen touch;

    public SwipeableWebDriver(URL remoteAddress , Capabilities desiredCapabilities) {
        super(remoteAddress, desiredCapabilities);
        System.out.println("Test1");
        // The touch screen sends its commands through this driver's execute method, so it shares
        // the driver's session.
        touch = new RemoteTouchScreen(getExecuteMethod());
    }

    @Override
    public <X> X getScreenshotAs(OutputType<X> outputType) throws WebDriverException {
        // The command's value is read as text holding a Base64-encoded PNG image.
        String base64Png = execute("screenshot").getValue().toString();
        return outputType.convertFromBase64Png(base64Png);
    }

   
}
