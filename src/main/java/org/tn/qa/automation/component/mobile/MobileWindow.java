/*
 * Wraps a SwipeableWebDriver session on a mobile device with helpers for test scripts: finding and
 * waiting for elements, checking their state, sending gestures and key events, and controlling the
 * device and apps. Lookups poll through Selenium FluentWait, using timeouts and intervals from
 * RuntimeSetting, and wrap each hit in MobileObject or WebObject. The verify methods throw
 * VerifyException on a mismatch. Gestures go either to driver methods or to "mobile: ..." scripts
 * run through the js field. A subclass must set driver, and js for the script-based gestures,
 * before any call, because every method dereferences them. The getLocatorByDate pair swipes a
 * calendar screen by distances scaled from the screen height, then builds an xpath locator for the
 * target day.
 */
package org.tn.qa.automation.component.mobile;

import com.google.common.base.Function;

import io.appium.java_client.MultiTouchAction;
import io.appium.java_client.NetworkConnectionSetting;
import io.appium.java_client.TouchAction;
import io.appium.java_client.android.AndroidKeyCode;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.NoAlertPresentException;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.ScreenOrientation;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.remote.RemoteWebElement;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.Wait;
import org.tn.qa.automation.android.agent.PhoneActionMap;
import org.tn.qa.automation.component.common.Utility;
import org.tn.qa.automation.component.web.Combo;
import org.tn.qa.automation.component.web.WebObject;
import org.tn.qa.automation.config.Path;
import org.tn.qa.automation.config.RuntimeSetting;
import org.tn.qa.automation.exception.ElementNotFoundException;
import org.tn.qa.automation.exception.VerifyException;
import org.tn.qa.automation.execute.ProjectRunner;
import org.tn.qa.automation.log.ILogger;
import org.tn.qa.automation.log.Level;
import org.tn.qa.automation.log.Logger;
import org.tn.qa.automation.log.util.SnapShot;
import org.tn.qa.automation.param.ElementLocator;
import org.tn.qa.automation.param.MatchMode;
import org.tn.qa.automation.util.DateUtil;
import org.tn.qa.automation.util.NumberUtil;

public abstract class MobileWindow  {
    /**
     * Static, yet reassigned by every constructor, so all instances share whichever logger was
     * fetched last.
     */
    private static ILogger logger;
    protected Actions builder;
    /**
     * Null until a subclass assigns it; every public method depends on it.
     */
    protected SwipeableWebDriver driver;
    protected String mOS = null;
    /** js执行接口，由子类在设置driver时一同设置 */
    protected JavascriptExecutor js = driver;
    
    /**
     * Sleeps only for the part of the stable time not yet used since start. Example: stable time
     * 3000 ms and 1200 ms already elapsed gives waitTime 3000 - 1200 = 1800 ms of sleep; if more
     * than 3000 ms have passed, waitTime is not positive and there is no sleep. An interrupt is
     * logged and swallowed, and the thread's interrupt flag is not restored.
     */
    private void waitForStable(long start) {
        long waitTime = RuntimeSetting.getStableTime() - System.currentTimeMillis() + start;
        if(waitTime > 0) {
            try {
                logger.debug("Wait for a while <Stable time:" + waitTime + "ms>.");
                Thread.sleep(waitTime);
            } catch (InterruptedException e) {
                logger.warn("Failed to wait for a while <Stable time:" + waitTime + "ms>.");
            }
        }
    }

    /**
     * Each new instance replaces the shared static logger.
     */
    public MobileWindow() {
        logger = Logger.getLogger();
    }
    
    /**
     * Polls locator.locate until it yields a non-null element, ignoring RuntimeExceptions thrown
     * while polling. FluentWait.until only returns a non-null value, so a result always comes back
     * wrapped in MobileObject. On timeout, or any other failure, ElementNotFoundException is
     * thrown carrying the cause of the caught exception rather than the exception itself.
     */
    public WebElement findElement(final ElementLocator locator) {
        Wait<SwipeableWebDriver> wait = new FluentWait<SwipeableWebDriver>(driver)
                .withTimeout(RuntimeSetting.getMaxWaitTime(), TimeUnit.MILLISECONDS)
                .pollingEvery(RuntimeSetting.getInterval(), TimeUnit.MILLISECONDS)
                .ignoring(RuntimeException.class);
        try { 
            WebElement element = wait.until(new Function<SwipeableWebDriver, WebElement>() {
                public WebElement apply(SwipeableWebDriver driver) {
                    return locator.locate(driver);
                }
            });
            
            return element == null? null: new MobileObject(element);
        }
        catch(Exception e){
            throw new ElementNotFoundException("控件无法找到，请检查输入的控件定位符是否正确。",e.getCause());
        }
    }
    
    /**
     * Same lookup, but with a caller-chosen timeout in milliseconds and a fixed 800 ms poll. The
     * TimeoutException from FluentWait is not translated and reaches the caller as is.
     */
    public WebElement findElement(final ElementLocator locator, int timeout) {
        Wait<SwipeableWebDriver> wait = new FluentWait<SwipeableWebDriver>(driver)
            .withTimeout(timeout, TimeUnit.MILLISECONDS)
            .pollingEvery(800, TimeUnit.MILLISECONDS)
            .ignoring(RuntimeException.class);
        
        WebElement element = wait.until(new Function<SwipeableWebDriver, WebElement>() {
            public WebElement apply(SwipeableWebDriver driver) {
                return locator.locate(driver);
            }
        });
        return element == null? null: new MobileObject(element);
    }
    
    /**
     * Uses the configured maximum wait as the timeout.
     */
    public List<WebElement> findElements(ElementLocator locator) {
        return findElements(locator, RuntimeSetting.getMaxWaitTime());
    }
    
    /**
     * FluentWait.until returns at the first non-null result, so an empty list ends the wait at
     * once; the timeout only bounds polls that throw or return null. A maxWaitTime of 0 still
     * gives one attempt, because FluentWait evaluates the function before it checks the deadline.
     */
    public List<WebElement> findElements(final ElementLocator locator, long maxWaitTime) {
        Wait<SwipeableWebDriver> wait = new FluentWait<SwipeableWebDriver>(driver)
            .withTimeout(maxWaitTime, TimeUnit.MILLISECONDS)
            .pollingEvery(RuntimeSetting.getInterval(), TimeUnit.MILLISECONDS)
            .ignoring(RuntimeException.class);
        
        List<WebElement> elements = wait.until(new Function<SwipeableWebDriver, List<WebElement>>() {
            public List<WebElement> apply(SwipeableWebDriver driver) {
                return locator.findElements(driver);
            }
        });
        
        List<WebElement> list = new ArrayList<WebElement>();
        // Results are wrapped in WebObject here, while the single-element lookups wrap in
        // MobileObject.
        for (WebElement element: elements ) {
            list.add(new WebObject(element)); 
        }
        return list;
    }

    /** 等待控件出现或消失 */
    public void waitForElementExist(final ElementLocator locator, final boolean isExist) {
        Wait<SwipeableWebDriver> wait = new FluentWait<SwipeableWebDriver>(driver)
                .withTimeout(RuntimeSetting.getMaxWaitTime(), TimeUnit.MILLISECONDS)
                .pollingEvery(RuntimeSetting.getInterval(), TimeUnit.MILLISECONDS)
                .ignoring(RuntimeException.class);
        wait.until(new Function<SwipeableWebDriver, Boolean>() {
            public Boolean apply(SwipeableWebDriver driver) {
                // The 0 ms timeout makes each poll a single immediate lookup. The outer wait
                // repeats it until the element count agrees with isExist, or it throws
                // TimeoutException after the maximum wait.
                List<WebElement> elements = findElements(locator, 0);
                return isExist == (elements.size() != 0);
            }
        });
    }
    /** 等待控件可见或不可见 */
    public void waitForElementVisible(final ElementLocator locator, final boolean isVisible) {
        Wait<SwipeableWebDriver> wait = new FluentWait<SwipeableWebDriver>(driver)
                    .withTimeout(RuntimeSetting.getMaxWaitTime(), TimeUnit.MILLISECONDS)
                    .pollingEvery(RuntimeSetting.getInterval(), TimeUnit.MILLISECONDS)
                    .ignoring(RuntimeException.class);
        wait.until(new Function<SwipeableWebDriver, Boolean>() {
            public Boolean apply(SwipeableWebDriver driver) {
                // If locate throws, or returns null so that isDisplayed throws, the
                // RuntimeException is ignored and polling goes on. An absent element therefore
                // never satisfies isVisible == false; only a present but hidden one does.
                WebElement element = locator.locate(driver);
                if(isVisible == element.isDisplayed()) {   
                    return true;
                }
                return false;
            }
        });
    }

    /** 等待文本出现或消失 */
    public void waitForElementText(final ElementLocator locator, final String text, final boolean isMatched) {
        Wait<SwipeableWebDriver> wait = new FluentWait<SwipeableWebDriver>(driver)
                .withTimeout(RuntimeSetting.getMaxWaitTime(), TimeUnit.MILLISECONDS)
                .pollingEvery(RuntimeSetting.getInterval(), TimeUnit.MILLISECONDS)
                .ignoring(RuntimeException.class);
        wait.until(new Function<SwipeableWebDriver, Boolean>() {
            public Boolean apply(SwipeableWebDriver driver) {
                WebElement element = locator.locate(driver);
                String elementText = element.getText();
                // An empty text means exact comparison with the empty string, so ("", false) waits
                // until the element has any text. A non-empty text uses contains, so ("OK", true)
                // waits until the text includes "OK".
                if(text.equals("") && elementText.equals(text) == isMatched) {
                    return true;
                } else if(!text.equals("") && elementText.contains(text) == isMatched) {
                    return true;
                }
                return false;
            }
        });
    }

    /** 判断弹出框是否存在 */
    public boolean isAlertExist() {
        // switchTo().alert() throws NoAlertPresentException when no alert is open; only that
        // exception is mapped to false, and any other failure propagates.
        try{
            driver.switchTo().alert();
            return true;
        }catch(NoAlertPresentException e){
            return false;
        }
    }

    public String getAlertText() {
        // Throws NoAlertPresentException when no alert is open; call isAlertExist first when the
        // alert is optional.
        return driver.switchTo().alert().getText();
    }
    /** 点击确定或取消 */
    public void clickAlert(boolean isAccept) {
        if(isAccept) {
            driver.switchTo().alert().accept();
        } else {
            driver.switchTo().alert().dismiss();
        }
    }
    
    /** 关闭窗口 */
    public void quit() {
        // The start time is taken before quitting, so the total time spent, including quit itself,
        // is at least the configured stable time.
        long start = System.currentTimeMillis();
        driver.quit();
        waitForStable(start);
    }

    public SwipeableWebDriver getWebDriver() {
        return driver;
    }

    /** 在当前页面执行JS脚本 */
    public Object executeJScript(String script, Object... args){
        return driver.executeScript(script, args);
    }

    /**
     * 截取当前屏幕并记录到报告中
     * @return  始终返回null
     */
    public String takeScreenShot() {
        // The screenshot is copied into the report snapshot folder under a .jpg name built from
        // the SnapShot timestamp, then logged at ERROR level. A copy failure becomes a
        // RuntimeException with the IOException appended to its message text, not chained as its
        // cause.
        File screenShotFile = driver.getScreenshotAs(OutputType.FILE);
        try {
            SnapShot oSnapShot = new SnapShot();
            String sPath = Path.getReportSnapshotPath() + oSnapShot.getTimestamp() + ".jpg";
            oSnapShot.setSnapshotPath(sPath);
            FileUtils.copyFile(screenShotFile, new File(sPath));
            logger.logSnapShot(Level.ERROR, oSnapShot);
        } catch (IOException e) {
            throw new RuntimeException("获取当前终端截图失败，请检查!" + e);
        }
        return null;
    }
    public String mobiletakeScreenShot() {
        // Same as takeScreenShot, except that the snapshot is logged at TRACE level.
        File screenShotFile = driver.getScreenshotAs(OutputType.FILE);
        try {
            SnapShot oSnapShot = new SnapShot();
            String sPath = Path.getReportSnapshotPath() + oSnapShot.getTimestamp() + ".jpg";
            oSnapShot.setSnapshotPath(sPath);
            FileUtils.copyFile(screenShotFile, new File(sPath));
            logger.logSnapShot(Level.TRACE, oSnapShot);
        } catch (IOException e) {
            throw new RuntimeException("获取当前终端截图失败，请检查!" + e);
        }
        return null;
    }
    
    //取到当前系统时间到毫秒
    public static String getCurrentDateTime() {
        // A new formatter is built on each call, since SimpleDateFormat is not thread-safe. The
        // result carries three-digit milliseconds, and the time fields are separated by dots.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS");// 设置日期格式
        return df.format(new Date());// new Date()为获取当前系统时间
    }
    
    /**
     * 校验控件的可见性
     * @param locator 控件地址
     * @param isVisible 控件可见性 true | false
     */
    public void verifyElementVisible(ElementLocator locator, boolean isVisible) {
        // findElement waits up to the configured maximum for the element. Because the exception is
        // only thrown on a mismatch, the actual value it reports is simply the negation of the
        // expected one.
        WebElement element = findElement(locator);
        if(element.isDisplayed() != isVisible) {
            throw new VerifyException("校验控件的可见性失败, 实际值是[" + !isVisible + "],期望值是[" + isVisible + "].", isVisible, !isVisible);
        }
    }
    
    /**
     * 校验控件的可用性
     */
    public void verifyElementEnabled(ElementLocator locator, boolean isEnabled) {
        // Same pattern as verifyElementVisible, applied to isEnabled.
        WebElement element = findElement(locator);
        if(element.isEnabled() != isEnabled) {
            throw new VerifyException("校验控件的可用性失败, 实际值是[" + !isEnabled + "],期望值是[" + isEnabled +"].", isEnabled, !isEnabled);
        }
    }
    
    /**
     * 校验单选框、复选框是否选中
     */
    public void verifyElementSelected(ElementLocator locator, boolean isSelected) {
        // Same pattern, applied to isSelected.
        WebElement element = findElement(locator);
        if(element.isSelected() != isSelected) {
            throw new VerifyException("校验控件是否选中失败, 实际值是[" + !isSelected + "],期望值是[" + isSelected +"].", isSelected, !isSelected);
        }
    }

    /**
     * 校验控件是否存在
     * 以0ms等待时间查找，立刻判断控件是否存在
     */
    public void verifyElementExisted(ElementLocator locator, boolean isExisted) {
        // The 0 ms wait makes this a single immediate lookup. It can still throw TimeoutException
        // if that one attempt raises an exception.
        List<WebElement> elements = findElements(locator, 0);
        boolean result_act = true;
        if(elements.size() == 0)
            result_act = false;
        logger.info("获取控件列表个数为" + elements.size());
        if(result_act != isExisted) {
            throw new VerifyException("校验控件是否存在失败, 实际值是[" + result_act + "],期望值是[" + isExisted +"].", isExisted, result_act);
        }
    }
    /**
     * 校验控件文本
     */
    public void verifyElementText(ElementLocator locator, String text, MatchMode mode, boolean matched) {
        // Unlike the existence check, this lookup waits up to the configured maximum, and it
        // throws ElementNotFoundException if the element never appears.
        WebElement element = findElement(locator);
        boolean bIsMatched = false;
        switch(mode) {
            case ExactMatch: //精确匹配
                bIsMatched = element.getText().equals(text);
                break;
            case PartialMatch: //部分匹配
                // Partial matching works in both directions. Element text "Save" matches expected
                // "Save all" because the expected text contains it, and empty element text matches
                // any expected text.
                bIsMatched = element.getText().contains(text) || text.contains(element.getText());
                break;
            case RegexMatch: //正则匹配
                // String.matches needs the whole text to match: "Sa.*" matches "Save", but "av"
                // does not.
                bIsMatched = element.getText().matches(text);
                break;
            default:
                break;
                
        }
        if(bIsMatched != matched) {
            throw new VerifyException("校验元素文本内容失败, 实际值是[" + element.getText() + "], 期望值是[" + text + "],预期匹配状态是[" + matched + "].", text, element.getText());
        }
    }
    
    /**
     * 校验控件列表中第index个控件的文本
     */
    public void verifyElementText(ElementLocator locator,int index, String text, MatchMode mode, boolean matched) {
        // The index is zero-based. findElements can return an empty list at once, in which case
        // get throws IndexOutOfBoundsException before any text is compared.
        WebElement element = findElements(locator).get(index);
        boolean bIsMatched = false;
        switch(mode) {
            case ExactMatch: //精确匹配
                bIsMatched = element.getText().equals(text);
                break;
            case PartialMatch: //部分匹配
                bIsMatched = element.getText().contains(text) || text.contains(element.getText());
                break;
            case RegexMatch: //正则匹配
                bIsMatched = element.getText().matches(text);
                break;
            default:
                break;
                
        }
        if(bIsMatched != matched) {
            throw new VerifyException("校验元素文本内容失败, 实际值是[" + element.getText() + "], 期望值是[" + text + "],预期匹配状态是[" + matched + "].", text, element.getText());
        }
    }
    
    /**
     * 校验控件属性值，不同类型的控件支持的属性不同
     */
    public void verifyElementAttribute(ElementLocator locator, String Attribute, String value, MatchMode mode, boolean matched) {
        // Here PartialMatch only checks that the attribute contains value, not the reverse.
        // Selenium returns null for an absent attribute, and each comparison then throws
        // NullPointerException.
        WebElement element = findElement(locator);
        boolean bIsMatched = false;
        switch(mode) {
            case ExactMatch: //精确匹配
                bIsMatched = element.getAttribute(Attribute).equals(value);
                break;
            case PartialMatch: //部分匹配
                bIsMatched = element.getAttribute(Attribute).contains(value);
                break;
            case RegexMatch: //正则匹配
                bIsMatched = element.getAttribute(Attribute).matches(value);
                break;
            default:
                break;
                
        }
        if(bIsMatched != matched) {
            throw new VerifyException("校验元素属性值失败, 实际值是[" + element.getAttribute(Attribute) + "], 期望值是[" + value + "],预期匹配状态是[" + matched + "].", value, element.getAttribute(Attribute));
        }
    }
    
    /**
     * 校验弹出框文本
     */
    public void verifyAlertText(String text, MatchMode mode, boolean matched) {
        // A missing alert always fails, even when matched is false. PartialMatch here is one-way,
        // checking only that the alert text contains the expected text.
        boolean isExist = isAlertExist();
        if(isExist) {
            String actualText = getAlertText();
            boolean bIsMatched = false;
            switch(mode) {
                case ExactMatch: //精确匹配
                    bIsMatched = actualText.equals(text);
                    break;
                case PartialMatch: //部分匹配
                    bIsMatched = actualText.contains(text);
                    break;
                case RegexMatch: //正则匹配
                    bIsMatched = actualText.matches(text);
                    break;
                default:
                    break;
            }
            if(bIsMatched != matched) {
                throw new VerifyException("校验弹出框文本失败, 实际值是[" + actualText + "], 期望值是[" + text + "], 期望匹配结果是[" + matched + "].", text, actualText);
            }
        } else {
            throw new VerifyException("校验弹出框文本失败, 弹出框不存在.", text, null);
        }
    }
    /**
     * 检查下拉列表中是否存在某个选项，不选中
     */
    public void verifyComboSelectOption(ElementLocator locator, String text,boolean matched) {
        // The lookup goes through Mobiles.current() rather than this window. An option counts as
        // found if any option's text equals text, ignoring case.
        WebElement comboSelect = Mobiles.current().findElement(locator);
        Combo combo = new Combo(comboSelect);
        List<WebElement> options = combo.getOptions();
        boolean bIsMatched = false; 
        for(WebElement e: options) {
            if(e.getText().equalsIgnoreCase(text))
                bIsMatched = true;
        }
        if(bIsMatched != matched) {
            throw new VerifyException("校验下拉列表框选项失败, 期望值是[" + text + "], 期望匹配结果是[" + matched + "].", text, "");
        }
    }
    /**
     * 检查下拉列表中多个选项
     */
    public void verifyComboSelectOption(ElementLocator locator, String[] texts,boolean matched) {
        WebElement comboSelect = Mobiles.current().findElement(locator);
        Combo combo = new Combo(comboSelect);
        List<WebElement> options = combo.getOptions();
        boolean bIsMatched = false; 
        for(int i=0;i<texts.length ;i++){
            // Options are compared by position. texts[i] is checked only against option i, and one
            // matching position is enough to set bIsMatched. For example, texts {"A","B"} against
            // options {"a","x"} counts as matched. If texts has more entries than there are
            // options, get throws IndexOutOfBoundsException.
            if(options.get(i).getText().equalsIgnoreCase(texts[i]) ){
                bIsMatched = true;
				logger.trace("校验成功"+texts[i]);
            }
        }
        if(bIsMatched != matched) {
            throw new VerifyException("校验下拉列表框选项失败, 期望值是[" + texts + "], 期望匹配结果是[" + matched + "].", texts, "");
        }
    }
    
    /**
     * @param oKeys 要执行的物理按键操作，可为按键名或按键码
     */
    public void presskey(String oKeys) {
          logger.info("执行"+oKeys+"物理按键操作。");
          // Names are compared ignoring case. HOME, BACK and MENU come from the PhoneAction enum
          // names, and the other names are fixed strings.
          if(oKeys.equalsIgnoreCase(PhoneActionMap.PhoneAction.HOME.toString())){
        	  driver.sendKeyEvent(AndroidKeyCode.HOME);
          }else if(oKeys.equalsIgnoreCase(PhoneActionMap.PhoneAction.BACK.toString())){
        	  driver.sendKeyEvent(AndroidKeyCode.BACK);
          }else if(oKeys.equalsIgnoreCase(PhoneActionMap.PhoneAction.MENU.toString())){
        	  driver.sendKeyEvent(AndroidKeyCode.MENU);
          }else if(oKeys.equalsIgnoreCase("enter")){
        	  driver.sendKeyEvent(AndroidKeyCode.ENTER);
          }else if(oKeys.equalsIgnoreCase("BACKSPACE")){
        	  driver.sendKeyEvent(AndroidKeyCode.BACKSPACE);
          }else if(oKeys.equalsIgnoreCase("DEL")){
        	  driver.sendKeyEvent(AndroidKeyCode.DEL);
          }else if(oKeys.equalsIgnoreCase("SETTINGS")){
        	  driver.sendKeyEvent(AndroidKeyCode.SETTINGS);
          }else if(oKeys.equalsIgnoreCase("SPACE")){
        	  driver.sendKeyEvent(AndroidKeyCode.SPACE);
          } else {
        	  // Any other input is taken as a numeric key code, and a non-numeric string throws
        	  // NumberFormatException.
        	  driver.sendKeyEvent(Integer.parseInt(oKeys));
          }
          System.out.println(oKeys);
    }
    
    /**
     * 手机滑屏操作
     * 
     * @param startX 起始x坐标占屏幕宽度的比例
     * @param startY 起始y坐标占屏幕高度的比例
     * @param endX 结束x坐标占屏幕宽度的比例
     * @param endY 结束y坐标占屏幕高度的比例
     * @param duration 滑动持续时间（秒）
     */
    public void swipe(double startX, double startY, double endX, double endY, double duration) {
        logger.info("执行滑屏操作。");
        Integer x = driver.manage().window().getSize().width;
        Integer y = driver.manage().window().getSize().height;
        // The fractions are scaled by the window size and truncated. On a 1080x1920 window,
        // swipe(0.5, 0.8, 0.5, 0.2, 1) goes from (540,1536) to (540,384) over 1000 ms.
        int startx = (int) (x * startX);
        int starty = (int) (y * startY);
        int endx = (int) (x * endX);
        int endy = (int) (y * endY);
        int d = (int)(duration * 1000);
        driver.swipe(startx, starty, endx, endy, d);
    }
    
    /**
     * 手机滑屏操作
     * 
     * @param endX 结束的x坐标
     * @param endY 结束的y坐标
     * @param touchCount 触点数
     */
    public void flick(Double endX, Double endY , Double touchCount) {
    	logger.info("执行flick操作");
    	// Needs js to have been set; after a fixed 5 s pause, the three values are sent as the
    	// arguments of the "mobile: flick" script.
    	Utility.sleep(5000);
        HashMap<String, Double> flickObject = new HashMap<String, Double>(); 
        flickObject.put("endX", endX);
        flickObject.put("endY", endY);
        flickObject.put("touchCount", touchCount);
        js.executeScript("mobile: flick", flickObject); 
    }
    
    public void tap(ElementLocator locator){
    	logger.info("执行tap操作。");
    	Utility.sleep(5000);
    	WebElement element = findElement(locator);
        HashMap<String, Double> tapObject = new HashMap<String, Double>(); 
        // getLocation gives the element's top-left corner, so the tap lands at that corner rather
        // than at the centre, and it is held for 0.1.
        tapObject.put("x", (double) element.getLocation().getX());
        tapObject.put("y", (double) element.getLocation().getY());
        tapObject.put("duration", 0.1);
        js.executeScript("mobile: tap", tapObject); 
    }
    
    /**
     * 手机点击坐标
     * 
     * @param x 要点击的x坐标
     * @param y 要点击的y坐标
     * @param duration 按钮停留时间
     */
    public void tap(Double x, Double y , Double duration) {
    	logger.info("执行tap操作，点击某个坐标点。");
        HashMap<String, Double> tapObject = new HashMap<String, Double>(); 
        tapObject.put("x", x);
        tapObject.put("y", y);
        tapObject.put("duration", duration);
        js.executeScript("mobile: tap", tapObject); 
    }
    
    public void tap(int fingers , WebElement element , int duration){
    	logger.info("执行tap操作。点击element控件中心点按下，duration*5毫秒秒后松开，如此重复fingers次");
    	Utility.sleep(5000);
    	// Passes straight to the driver after a fixed 5 s pause.
    	driver.tap(fingers, element, duration);
    }
    
    public void tap(int fingers , int x , int y , int duration){
    	logger.info("执行tap操作。点击(x,y)点按下，duration*5毫秒后松开，如此重复fingers次");
    	Utility.sleep(5000);
    	// Same as the element form, but the finger position is given as screen coordinates.
    	driver.tap(fingers, x, y, duration);
    }
    
    public void scroll(){
    	logger.info("执行scroll操作。");
    	Utility.sleep(5000);
        HashMap<String, String> scrollObject = new HashMap<String, String>();
        // The direction is always "down"; there is no way to scroll another way through this
        // method.
        scrollObject.put("direction", "down");
        js.executeScript("mobile: scroll", scrollObject); 
    }
    
    
    public void slider(ElementLocator locator, CharSequence keyToSend) {
    	logger.info("执行slider操作。");
    	Utility.sleep(5000);
    	WebElement slider = findElement(locator);
    	// Moves the slider by typing keyToSend into it after the 5 s pause.
    	slider.sendKeys(keyToSend);
    }
    
    public void scrollTo(ElementLocator locator){
    	logger.info("执行scrollto操作。");
    	Utility.sleep(5000);
    	WebElement element = findElement(locator);
        HashMap<String, String> scrollToObject = new HashMap<String, String>(); 
            // The cast needs findElement's result to be a RemoteWebElement; otherwise a
            // ClassCastException is thrown before any script runs.
            scrollToObject.put("element", ((RemoteWebElement)element).getId());
            js.executeScript("mobile: scrollTo", scrollToObject); 
    }
 
    
    public void longClick(ElementLocator locator){
    	logger.info("执行longclick操作。");
    	Utility.sleep(5000);
    	WebElement element = findElement(locator);
        HashMap<String, String> tapObject = new HashMap<String, String>(); 
        // Uses the same RemoteWebElement cast as scrollTo, and passes only the element id to the
        // script.
        tapObject.put("element", ((RemoteWebElement)element).getId());
        js.executeScript("mobile: longClick", tapObject); 
    }
    
    public void launchApp(){
    	logger.info("执行lanchapp操作。");
    	driver.launchApp(); 
    }
    
    public void startActivity(String appPackage , String appActivity){
    	// Passes the package and activity names straight to the driver.
    	driver.startActivity(appPackage, appActivity);
   }
    
    
    // 移到文本末尾后逐个删除字符
    public void clearText(String text){
    	// Only the length of text is used, not its content. "abc" sends the first key event and
    	// then three DEL events.
    	driver.sendKeyEvent(123);
    	for(int i = 0 ; i < text.length() ; i++){
    		driver.sendKeyEvent(AndroidKeyCode.DEL);
    	}
    }
    
    public void pushFile(String PCFilename , String MobileFilename){
    	// The local path is the project path with PCFilename appended by plain string
    	// concatenation. The whole file is read into memory, and a read failure becomes a
    	// RuntimeException with the IOException as its cause.
    	File file = new File(ProjectRunner.getProjectPath() + PCFilename);
    	byte[] content = null;
		try {
			content = FileUtils.readFileToByteArray(file);
		} catch (IOException e) {
			throw new RuntimeException("读取文件失败：" + file, e);
		}
    	// The file's bytes are Base64-encoded as they are before pushing.
    	byte[] data =  Base64.encodeBase64(content);
    	driver.pushFile(MobileFilename,data); 
    }
    
    public void pullFile(String MobileFilename){
    	// The pulled bytes are Base64-decoded and printed to standard output using the platform
    	// default charset; nothing is returned.
    	byte[] resultData = driver.pullFile(MobileFilename);
    	System.out.println(new String(Base64.decodeBase64(resultData)));
    }
    
    //获取当前界面所在的Activity
    public String getcurrentActivity(){
    	return driver.currentActivity();
    }
    
    //打开通知栏
    public void openNotifications(){ 
    	driver.openNotifications(); 
    }
    
    //获取网络连接类型
    public int getNetworkConnection(){
   	    // Returns the int value carried by the driver's connection setting, not the setting
   	    // object.
   	    return driver.getNetworkConnection().value;
    }
    
    public void setNetworkConnection(boolean airplaneMode, boolean wifi, boolean data){
   	    // The three flags go straight into a NetworkConnectionSetting.
   	    driver.setNetworkConnection(new NetworkConnectionSetting(airplaneMode, wifi, data)); 

    }
    
    public void installApp(String appPath){
    	// Like pushFile, the path is resolved by prefixing the project path.
    	driver.installApp(ProjectRunner.getProjectPath()+appPath);
    }
    
    //检查某个app是否安装
    public boolean isAppInstalled(String packagename){
    	 // Passes the package name straight to the driver.
    	 return driver.isAppInstalled(packagename);
    }
    
    //打开指定的url
    public void getbrowser(String url){
    	driver.get(url); 
    }
    
    //获取屏幕尺寸
    public HashMap<String, Integer> getWidthAndHight(){
    	// The size is read twice, one driver round trip for each dimension.
    	Integer x = driver.manage().window().getSize().width;
    	Integer y = driver.manage().window().getSize().height;
    	HashMap<String, Integer> sizes = new HashMap<String, Integer>();
    	sizes.put("width", x);
    	// The height is stored under the key "hight", so callers must read that exact spelling.
    	sizes.put("hight", y);
    	return sizes;
    }
    
    //Get the table of strings from the application
    public String getAppStrings(String language){
    	return driver.getAppStrings(language);
    }
    
    //发送按键事件
    public void SendKeyEvent(int key,Integer metastate){
    	// Sends the key code together with the given meta state.
    	driver.sendKeyEvent(key,metastate);
    }
    
  //删除应用程序：
    public  void removeApp(String bundleId){
    	driver.removeApp(bundleId);
    }
    //重置应用程序
    public void resetAPP(){
    	driver.resetApp();
    }
    
  //在后台运行应用程序
    public void runAppInBackGround(int seconds){
    	// Passes the number of seconds straight to the driver.
    	driver.runAppInBackground(seconds); 
    }
    
  //隐藏键盘
    public void hideKeyboard(){
    	driver.hideKeyboard();
    }

  //执行触摸操作
    public void performTouchAction(TouchAction touchAction){
    	driver.performTouchAction(touchAction);
    }
    
    public  void performMultiTouchAction(MultiTouchAction MultitouchAction){
    	driver.performMultiTouchAction(MultitouchAction);
    }
    
    public void pinch(WebElement el){
    	 driver.pinch(el);
    }
    
    public void pinch(int x,int y){
	   	 driver.pinch(x, y);
   }
    
    public void zoom(WebElement el){
	   	 driver.zoom(el);
   }
    
    public void zoom(int x,int y){
	   	 driver.zoom(x, y);
   }
    
    public void endTestCoverage (String intent,String path){
    	 driver.endTestCoverage(intent, path); 
    }
    public void lockScreen(int seconds){
 	   driver.lockScreen(seconds); 
    }
    
    public void shake(){ 
   }
    
    public void scrollTo(String locator){
    	logger.info("执行scrollto操作。");
    	Utility.sleep(5000);
        // Delegates the string form to the driver after the same 5 s pause as the other gestures.
        driver.scrollTo(locator); 
    }
    
    
    public void context(String name){
    	 // Switches the driver to the named context; the names available come from
    	 // getContextHandles.
    	 this.driver.context(name);
    }
    
    public Set<String> getContextHandles(){
	   	 return driver.getContextHandles();
    }
    
    public String getContext(){
	   	 return driver.getContext();
    }
    
    public void rotate(ScreenOrientation orientation){
    	driver.rotate(orientation);
    }
    
    public ScreenOrientation  getOrientation(){
    	return driver.getOrientation();
    }
    
    public void  findElementByAndroidUIAutomator(String using){
    	// The found element is discarded; the only effect is that NoSuchElementException is thrown
    	// when nothing matches.
    	driver.findElementByAndroidUIAutomator(using); 
    }
    
    public void  findElementsByAndroidUIAutomator(String using){
    	driver.findElementsByAndroidUIAutomator(using);
    }
    
    public void findElementByAccessibilityId(String using){
    	// Like findElementByAndroidUIAutomator, the result is dropped and only a missing match
    	// shows up, as NoSuchElementException.
    	driver.findElementByAccessibilityId(using);
    }
    
    
    public void findElementsByAccessibilityId(String using){
    	driver.findElementsByAccessibilityId(using);
    }
    
    
    public  void tuodong(){
    	  // Long-presses the element named by the first string, drags it onto the element named by
    	  // the second, and releases. Either lookup throws if its name is not on screen.
    	  new TouchAction(driver)
          .longPress(driver.findElementByName("相机")).moveTo(driver.findElementByName("日历"))
          .release().perform();
    }
    
    public  void lockScreen() {
        // Locks for 2 seconds, and only when the device is not already locked.
        if (!driver.isLocked()) {
        	driver.lockScreen(2);
        }
    }
    
    public  void test(){
    	// Clicks the first clickable element, then the first element of the class named "class
    	// name" (get(0) throws if there is none), then taps the named element once with a duration
    	// of 0.
    	this.driver.findElementByAndroidUIAutomator(
    		    "new UiSelector().clickable(true)").click();
    	List<WebElement> elements = driver.findElementsByClassName("class name");
    	elements.get(0).click();
    	driver.tap(1, driver.findElementByName("日期和时间"), 0);
    	
    }
    
    public WebElement findElementById(String locator){ 
    	// Uses only the text after the last "::". "id::btn_ok" gives "btn_ok", and a string with
    	// no "::" is used whole.
    	String[] parts = locator.split("::");
    	return driver.findElement(By.id(parts[parts.length - 1]));
    }
    
    
    /**
     * date must use the format "yyyy年MM月dd日", with two-digit month, so that substring(0, 8) yields
     * the year-month header text. The method reads the calendar's displayed month header and
     * swipes forward month by month until that header matches. The target cell's row index is
     * weekofmonth + 1. Its column is the day of month in the first week, otherwise the day of
     * week.
     */
    public ElementLocator getLocatorByDate(String date){
    	logger.info("查找时间（getLocatorByDate）----开始");
    	logger.info("当前查找的时间是："+date);
    	int mobileHeight = driver.manage().window().getSize().height;
    	// Month-header and week-row heights are scaled from a 1152-pixel-high layout. On a
    	// 1152-pixel screen, monthHeight is 135 and dayHeight is about 92.
    	double ratioMonth = (double)135/1152;
    	double ratioDay = 91.8/1152;
    	int monthHeight = NumberUtil.multiplyUp(mobileHeight, ratioMonth);
    	int dayHeight = NumberUtil.multiplyUp(mobileHeight, ratioDay);
    	//当前月，当前星期的第几天，当前月有几个星期，当前天是一个月中的第几天
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
    	int dayofweek = 0;
    	int weekofmonth = 0;
    	int monthDiff = 0;
    	int weeks = 0;
    	int dayofmonth = 0;
		try {
			dayofweek = DateUtil.getDay(date);
			weekofmonth = DateUtil.getWeek(date);
			// This first difference is measured from today's month. A ParseException from any of
			// these calls becomes an IllegalArgumentException.
			monthDiff = DateUtil.getMonthDiff(date,sdf.format(new Date()));
			weeks = DateUtil.weeksOfMonth(date.substring(0, 8));
			dayofmonth = DateUtil.getDayOfMonth(date);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
    	logger.info("当前查找的是这周的第"+dayofweek+"天");
    	logger.info("当前查找的是这个月的第"+weekofmonth+"周");
    	logger.info("当前查找的月份共有"+weeks+"周");
    	logger.info("当前查找的是这个月的第"+dayofmonth+"天");
 		String xpath = null;
 		String xpathdate = "xpath::"+"//android.widget.FrameLayout/android.widget.LinearLayout[1]/android.widget.ListView[1]/android.widget.LinearLayout[1]/android.widget.TextView[1]";
 		// The header of the first month block shown on screen; its text is compared with ymfind to
 		// tell which month is displayed.
 		String now = getText(xpathdate);
 		String ymfind = date.substring(0, 8);
    	try {
    		// Below 3, the difference is recomputed from the displayed header, so the swipe count
    		// follows what the screen shows. At 3 or more, the difference from today is kept. A
    		// parse failure here is only printed.
    		if(monthDiff<3){
    			monthDiff = DateUtil.getMonthDiff(now, ymfind);
    		}	
			logger.info("monthDiff="+monthDiff);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
  		// If the header already shows the target month, no swipe is done.
  		if(isElementTextTrue(xpathdate,ymfind)){
  			if(weekofmonth==1){
  				xpath = "xpath::"+"//android.widget.FrameLayout/android.widget.LinearLayout[1]/android.widget.ListView[1]/android.widget.LinearLayout[1]"+"/android.view.View[1]/android.view.View["+(weekofmonth+1)+"]/android.widget.TextView["+dayofmonth+"]";
  				logger.info("xpath0="+xpath);
			}else{
  				xpath = "xpath::"+"//android.widget.FrameLayout/android.widget.LinearLayout[1]/android.widget.ListView[1]/android.widget.LinearLayout[1]"+"/android.view.View[1]/android.view.View["+(weekofmonth+1)+"]/android.widget.TextView["+dayofweek+"]";
				logger.info("xpath1="+xpath);  				
			}
		}else{
	  		if(monthDiff == 1){
	    		int num = 0;
				 try {
					 num = DateUtil.weeksOfMonth(now);
					logger.info("当前显示月份的周数num="+num);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				 // One swipe scrolls past the current month: its header, 10 extra pixels and num
				 // week rows. With monthHeight 135, dayHeight 92 and num 5, endy is 135 + 10 + 460
				 // = 605, so the swipe goes from y = 905 up to y = 300 at x = 200 over 5000 ms. If
				 // num could not be parsed it stays 0, and only the header height is scrolled.
				 int endy = monthHeight+10+num*dayHeight;
		    	 driver.swipe(200, 300+endy, 200, 300, 5000);//其他月份的时候 
		    	 Utility.sleep(2000);
			        //得到强制滑动后
			    	if(isElementTextTrue(xpathdate, ymfind)){
			  			if(weekofmonth==1){
			  				xpath = "xpath::"+"//android.widget.FrameLayout/android.widget.LinearLayout[1]/android.widget.ListView[1]/android.widget.LinearLayout[1]"+"/android.view.View[1]/android.view.View["+(weekofmonth+1)+"]/android.widget.TextView["+dayofmonth+"]";
			  				logger.info("xpth2="+xpath);
						}else{
			  				xpath = "xpath::"+"//android.widget.FrameLayout/android.widget.LinearLayout[1]/android.widget.ListView[1]/android.widget.LinearLayout[1]"+"/android.view.View[1]/android.view.View["+(weekofmonth+1)+"]/android.widget.TextView["+dayofweek+"]";
			  				logger.info("xpth3="+xpath);		  				
						}
				}   
		    }else if(monthDiff == 2){//向后滑两次
		    	int num1=0;
		    	int num2 = 0;
		    	try {
		    		//要获取当前加一个月的周数，故取当前的监控控件now向后加一个月，不然不是按照上一月最后一天以后日期的周数进行滑动
		    		num1 = DateUtil.weeksOfMonth(DateUtil.monthNext(now, 1));
		    		num2 = DateUtil.weeksOfMonth(DateUtil.monthNext(now, 2));
					logger.info("num1="+num1);
					logger.info("num2="+num2);
				} catch (ParseException e) { 
					e.printStackTrace();
				}
		    	int endy1 = monthHeight+10+num1*dayHeight; //用于滑动 
		    	int endy2 = monthHeight+num2*dayHeight; //用于滑动 
		    	driver.swipe(200, 300+endy1, 200, 300, 5000); 
		    	driver.swipe(200, 300+endy2, 200, 300, 5000); 
		    	Utility.sleep(2000);
				if(isElementTextTrue(xpathdate, ymfind)){					
		  			if(weekofmonth==1){
		  				xpath = "xpath::"+"//android.widget.FrameLayout/android.widget.LinearLayout[1]/android.widget.ListView[1]/android.widget.LinearLayout[1]"+"/android.view.View[1]/android.view.View["+(weekofmonth+1)+"]/android.widget.TextView["+dayofmonth+"]";
		  				logger.info("xpth4="+xpath);
					}else{
		  				xpath = "xpath::"+"//android.widget.FrameLayout/android.widget.LinearLayout[1]/android.widget.ListView[1]/android.widget.LinearLayout[1]"+"/android.view.View[1]/android.view.View["+(weekofmonth+1)+"]/android.widget.TextView["+dayofweek+"]";
		  				logger.info("xpth5="+xpath);		  					
					}
		    	}	    	
		    }else if(monthDiff == 3){//向后滑三次
		    	int num1=0;
		    	int num2 = 0;
		    	int num3 = 0;
		    	logger.info("num1="+num1);
		    	try {
		    		//要获取当前加一个月的周数，故取当前的监控控件now向后加一个月，不然不是按照上一月最后一天以后日期的周数进行滑动
		    		num1 = DateUtil.weeksOfMonth(DateUtil.monthNext(now, 1));
		    		num2 = DateUtil.weeksOfMonth(DateUtil.monthNext(now, 2));
		    		num3 = DateUtil.weeksOfMonth(DateUtil.monthNext(now, 3));
					logger.info("num1="+num1);
					logger.info("num2="+num2);
					logger.info("num3="+num3);
				} catch (ParseException e) { 
					logger.error(e.getMessage());
				}
		    	int endy1 = monthHeight+10+num1*dayHeight; //用于滑动 
		    	int endy2 = monthHeight+num2*dayHeight; //用于滑动 
		    	int endy3 = monthHeight+num3*dayHeight; //用于滑动 
		    	driver.swipe(200, 300+endy1, 200, 300, 5000); 
		    	driver.swipe(200, 300+endy2, 200, 300, 5000); 
		    	driver.swipe(200, 300+endy3, 200, 300, 5000);
		    	Utility.sleep(2000);
		    	// After three swipes the target month's header is expected in the second list
		    	// block, so both the check and the xpath use LinearLayout[2].
		    	String xpathdate1 = "xpath::"+"//android.widget.FrameLayout/android.widget.LinearLayout[1]/android.widget.ListView[1]/android.widget.LinearLayout[2]/android.widget.TextView[1]";
				if(isElementTextTrue(xpathdate1, ymfind)){		
		  			if(weekofmonth==1){
		  				xpath = "xpath::"+"//android.widget.FrameLayout/android.widget.LinearLayout[1]/android.widget.ListView[1]/android.widget.LinearLayout[2]"+"/android.view.View[1]/android.view.View["+(weekofmonth+1)+"]/android.widget.TextView["+dayofmonth+"]";
		  				logger.info("xpth6="+xpath);
					}else{
		  				xpath = "xpath::"+"//android.widget.FrameLayout/android.widget.LinearLayout[1]/android.widget.ListView[1]/android.widget.LinearLayout[2]"+"/android.view.View[1]/android.view.View["+(weekofmonth+1)+"]/android.widget.TextView["+dayofweek+"]";
		  				logger.info("xpth7="+xpath);		  					
					}
		    	}
		    }
	  		
		}
    	
		// If no branch matched, for instance when the header still differs after swiping or
		// monthDiff is outside 1 to 3, xpath is still null when it is passed to
		// ElementLocator.create.
		ElementLocator oLocator = ElementLocator.create(xpath);
		logger.info("查找时间（getLocatorByDate）----结束");
    	return oLocator;
    }
    
    
    //传入两个时间格式，根据两个时间进行滑动查找
    public ElementLocator getLocatorByDate(String date0,String date1){
    	logger.info("查找时间（getLocatorByDate）----开始");
    	int mobileHeight = driver.manage().window().getSize().height;
    	double ratioMonth = (double)135/1152;
    	double ratioDay = 91.8/1152;
    	int monthHeight = NumberUtil.multiplyUp(mobileHeight, ratioMonth);
    	int dayHeight = NumberUtil.multiplyUp(mobileHeight, ratioDay);
    	//当前月，当前星期的第几天，当前月有几个星期，当前天是一个月中的第几天
    	int dayofweek = 0;
    	int weekofmonth = 0;
    	int monthDiff = 0;
    	int weeks = 0;
    	int dayofmonth = 0;
		try {
			dayofweek = DateUtil.getDay(date1);
			weekofmonth = DateUtil.getWeek(date1);
			monthDiff = DateUtil.getMonthDiff(date0,date1);
			weeks = DateUtil.weeksOfMonth(date1.substring(0, 8));
			dayofmonth = DateUtil.getDayOfMonth(date1);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
    	logger.info("当前查找的是这周的第"+dayofweek+"天");
    	logger.info("当前查找的是这个月的第"+weekofmonth+"周");
    	logger.info("当前查找的月份共有"+weeks+"周");
    	logger.info("当前查找的是这个月的第"+dayofmonth+"天");
    	logger.info("monthDiff="+monthDiff);
 		String xpath = null;
 		// now and ymfind are the year-month prefixes used to compute the swipe distance and to
 		// check the header after swiping.
 		String now = date0.substring(0, 8);
 		String ymfind = date1.substring(0, 8);
  		// A difference of 0 builds the xpath in the first block without swiping. Any difference
  		// other than 0 or 1 only logs, leaving xpath null.
  		if(monthDiff == 0){
  			if(weekofmonth==1){
  				xpath = "xpath::"+"//android.widget.FrameLayout/android.widget.LinearLayout[1]/android.widget.ListView[1]/android.widget.LinearLayout[1]"+"/android.view.View[1]/android.view.View["+(weekofmonth+1)+"]/android.widget.TextView["+dayofmonth+"]";
  				logger.info("xpath0="+xpath);
			}else{
  				xpath = "xpath::"+"//android.widget.FrameLayout/android.widget.LinearLayout[1]/android.widget.ListView[1]/android.widget.LinearLayout[1]"+"/android.view.View[1]/android.view.View["+(weekofmonth+1)+"]/android.widget.TextView["+dayofweek+"]";
				logger.info("xpath1="+xpath);  				
			}
	  	}else if(monthDiff== 1){
	    	int num1 = 0;
	    	try {
	    		//要获取当前加一个月的周数，故取当前的监控控件now向后加一个月，不然不是按照上一月最后一天以后日期的周数进行滑动
	    		num1 = DateUtil.weeksOfMonth(DateUtil.monthNext(now, 1));
				logger.info("num1="+num1);
			} catch (ParseException e) { 
				e.printStackTrace();
			}
	    	// Same distance rule as the single-date form, using the week count of the month after
	    	// date0.
	    	int endy1 = monthHeight+10+num1*dayHeight; //用于滑动 
	    	driver.swipe(200, 300+endy1, 200, 300, 5000); 
	    	Utility.sleep(2000);
        	// After one swipe, the target month's header is expected in the second list block.
        	String xpathdate1 = "xpath::"+"//android.widget.FrameLayout/android.widget.LinearLayout[1]/android.widget.ListView[1]/android.widget.LinearLayout[2]/android.widget.TextView[1]";
			if(isElementTextTrue(xpathdate1, ymfind)){					
	  			if(weekofmonth==1){
	  				xpath = "xpath::"+"//android.widget.FrameLayout/android.widget.LinearLayout[1]/android.widget.ListView[1]/android.widget.LinearLayout[2]"+"/android.view.View[1]/android.view.View["+(weekofmonth+1)+"]/android.widget.TextView["+dayofmonth+"]";
	  				logger.info("xpth2="+xpath);
				}else{
	  				xpath = "xpath::"+"//android.widget.FrameLayout/android.widget.LinearLayout[1]/android.widget.ListView[1]/android.widget.LinearLayout[2]"+"/android.view.View[1]/android.view.View["+(weekofmonth+1)+"]/android.widget.TextView["+dayofweek+"]";
					logger.info("xpth3="+xpath);		  					
				}
	    	}	    	
	    }else{
	    	logger.info("请检查要查找的时间。");       
		}
		ElementLocator oLocator = ElementLocator.create(xpath);
		logger.info("查找时间（getLocatorByDate）----结束");
    	return oLocator;
    }
 
    //判断元素是否存在
    public boolean isElementExisted(String locator){
    	String[] arr = locator.split("::");
    	List<WebElement> elements = null;
        // Only the "name" and "id" prefixes are handled. Any other prefix leaves elements null,
        // and size() then throws NullPointerException. findElements returns an empty list rather
        // than throwing, so a missing element gives false.
        if(arr[0].equals("name"))
        	elements = driver.findElementsByName(arr[1]);
        else if(arr[0].equals("id"))
        	elements = driver.findElementsById(arr[1]);

    	boolean flag = false;
    	if(elements.size()!=0)
    		flag = true;
    	return flag;
    }
    
  //判断元素内容是否为特定文本
    public boolean isElementTextTrue(String locator,String value){
    	// The locator is split on "::", so an xpath that itself contains "::" would be cut short
    	// at arr[1]. Only the "name" and "xpath" prefixes are handled.
    	String[] arr = locator.split("::");
    	WebElement element = null;
        if(arr[0].equals("name"))
        	element = driver.findElementByName(arr[1]);
        else if(arr[0].equals("xpath"))
        	element = driver.findElementByXPath(arr[1]);
    	// Compares the element's "text" attribute exactly with value. A missing element throws
    	// NoSuchElementException, which never turns into false.
    	return element.getAttribute("text").equals(value);
    }
  
  //获取元素内容
    public String getText(String locator){
    	// Uses the same "::" prefix rules as isElementTextTrue.
    	String[] arr = locator.split("::");
    	WebElement element = null;
        if(arr[0].equals("name"))
        	element = driver.findElementByName(arr[1]);
        else if(arr[0].equals("xpath"))
        	element = driver.findElementByXPath(arr[1]);
        // Returns the "text" attribute, as isElementTextTrue reads it, rather than getText().
        return element.getAttribute("text");
    }
  
    
    public WebElement findElementByXpath( ElementLocator locator ){
		// Whatever ElementLocator.toString returns is used as the XPath expression.
		return driver.findElementByXPath(locator.toString());
	}
    
    //比较两个时间（HH:mm）的先后，time1晚于time2时结果为true，与isLater不符时记录错误
    public void compartTime(String time1, String time2,boolean isLater) {
        // A bad format is only logged. The split and parse below then throw, either
        // ArrayIndexOutOfBoundsException or NumberFormatException.
        if( !time1.contains(":") || !time2.contains(":")) {   
            logger.error("请检查时间格式，需要的格式是HH:mm，如8:45");
        }
    	String[] parts1 = time1.split(":");
    	String[] parts2 = time2.split(":");
    	int hour1 = Integer.valueOf(parts1[0]);
    	int minute1 = Integer.valueOf(parts1[1]);
    	int hour2 = Integer.valueOf(parts2[0]);
    	int minute2 = Integer.valueOf(parts2[1]);
    	boolean flag = false;
    	// flag is true only when time1 is strictly later. "8:45" against "8:30" gives true, "8:45"
    	// against "9:05" gives false, and equal times give false.
    	if(hour1==hour2 ){
    		if(minute1>minute2){
    			flag = true;
    		}
    	}else if(hour1>hour2){
    		flag = true;
    	}
		
        // A mismatch is logged as an error and never thrown, so the calling test keeps running.
        if(flag != isLater) {
            logger.error("校验时间先后失败, 实际值是[" + flag + "],期望值是[" + isLater + "].");
        }
    }

    /**
     * 滑动屏幕，查到对应element，如果没有找到则返回null
     */
  
    public  WebElement findElementBySwipe(ElementLocator oLocator){
    	WebElement ele = null;
    	// Allows at most 50 lookups, with a swipe after each miss. Each lookup returns at once,
    	// since an empty list ends the wait.
    	for(int i=0;i<50;i++){
    		List<WebElement> elements = Mobiles.current().findElements(oLocator);
    		if(elements.size()>0){
    			// i counts the swipes already made, so a hit on the first lookup logs 0.
    			logger.info("屏幕滑动"+i+"次后找到元素。");
    			ele = elements.get(0);
    			break;
    		}else{
    			// Swipes up the middle of the screen from 80% to 20% of its height over one
    			// second. After the 50th miss the loop ends, and null is returned without another
    			// check.
    			swipe(0.5, 0.8, 0.5, 0.2, 1);  
    		}
    	}
    	 	
        return ele;		
    }
}
