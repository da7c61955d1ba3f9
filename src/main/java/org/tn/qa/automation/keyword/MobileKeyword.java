/*
 * Exposes mobile test keywords as static methods that each take a Parameter, read named values
 * from it and forward them to a helper. Process keywords build a batch command path and hand it to
 * Appium, Utf7Ime or AndroidEmulator. They resolve the path from the working directory (user.dir)
 * or from ProjectRunner's project path. Session keywords act on whatever Mobiles.current()
 * returns, so an app session must first be opened with appOpen. The query keywords return values
 * by writing text into the Reference named by a parameter rather than by a return value.
 */
package org.tn.qa.automation.keyword;

import java.util.HashMap;

import org.openqa.selenium.WebElement;
import org.tn.qa.automation.component.common.Utility;
import org.tn.qa.automation.component.mobile.Appium;
import org.tn.qa.automation.component.mobile.Mobiles;
import org.tn.qa.automation.component.mobile.Utf7Ime;
import org.tn.qa.automation.component.mobile.device.AndroidEmulator;
import org.tn.qa.automation.execute.Parameter;
import org.tn.qa.automation.execute.ProjectRunner;
import org.tn.qa.automation.log.ILogger;
import org.tn.qa.automation.log.Logger;
import org.tn.qa.automation.param.ElementLocator;
import org.tn.qa.automation.param.Reference;

/**
 * 手机操作关键字封装.
 *
 * <PRE>
 * 1.作用：
 *   1）提供手机中常用操作;
 *   2）提供对可执行的bat路径,执行bat命令;
 *       如:
 *       启动appium;
 *       安装UTF7输入法
 *   3）提供手机模拟器开启和关闭操作.
 *
 *
 * </PRE>
 *
 */
public class MobileKeyword {
    /**
     * Shared static logger used by the keywords that report progress, so every call writes through
     * one instance.
     */
    private static ILogger logger = Logger.getLogger();

    /**
     * 执行命令.
     *
     * @param poParam 参数
     */
    public static void executeBat(Parameter poParam) {
        // The command is the project path, filePath and params joined with no separator before
        // filePath, e.g. project "D:\proj\", filePath "bin\a.bat", params "-p 1" gives
        // "D:\proj\bin\a.bat -p 1". filePath must therefore carry any separator it needs.
        String sFilePath = poParam.getString("filePath");
        String sParams = poParam.getString("params");
        String appiumCmd = ProjectRunner.getProjectPath() + sFilePath + " " + sParams;
        System.out.println(appiumCmd);
        logger.info("启动批处理 .....");
        try {
            // An InterruptedException from the launcher becomes an unchecked RuntimeException, so
            // keyword signatures stay free of checked exceptions; the message carries the full
            // command for diagnosis.
            Appium.startbat(appiumCmd);
            logger.info("批处理已启动。");
        } catch (InterruptedException e) {
            throw new RuntimeException("Faileed to start appium server.appiumCmd=<" + appiumCmd + ">");
        }
    }

    /**
     * 安装UTF7输入法.
     *
     * @param poParam 参数
     */
    public static void installUtf7Ime(Parameter poParam) {
        // The path is built with Windows separators: user.dir "C:\work" gives
        // "C:\work\autodependency\bin\InstallUtf7Ime.bat". The replace turns the forward-slash
        // literal into backslashes.
        String path = System.getProperty("user.dir");
        String binpath = "autodependency/bin/".replace("/", "\\");
        String InstallUtf7ImeCmd = path + "\\" + binpath + "InstallUtf7Ime.bat";
        logger.info("install Utf7Ime .....");
        try {
            // The cause is kept on the wrapping exception, and the success message below is only
            // logged when install returns normally.
            Utf7Ime.install(InstallUtf7ImeCmd);
        } catch (InterruptedException e) {
            throw new RuntimeException("Utf7输入法安装失败，请检查！", e);
        }
        logger.info("Utf7Ime is installed.");
    }

    /**
     * 停用cmd窗口.
     *
     * @param poParam 参数
     */
    public static void closeCmd(Parameter poParam) {
        logger.info("Stop CmdWindow .....");
        // This is the same Appium.stop call that stopAppium makes; only the log text differs.
        Appium.stop();
        logger.info("CmdWindow is closed.");
    }

    /**
     * 启动Appium.
     *
     * @param poParam 参数
     */
    public static void startAppium(Parameter poParam) {
        // The path scheme matches installUtf7Ime and resolves to
        // "<user.dir>\autodependency\bin\appium.bat".
        String path = System.getProperty("user.dir");
        String binpath = "autodependency/bin/".replace("/", "\\");
        String appiumCmd = path + "\\" + binpath + "appium.bat";
        logger.info("starting Appium .....");
        try {
            Appium.start(appiumCmd);
            logger.info("appium server is started.");
        } catch (InterruptedException e) {
            throw new RuntimeException("Faileed to start appium server.appiumCmd=<" + appiumCmd + ">");
        }
    }

    /**
     * 启动Appium（noreset）.
     *
     * @param poParam 参数
     */
    public static void startAppiumNoreset(Parameter poParam) {
        String path = System.getProperty("user.dir");
        String binpath = "autodependency/bin/".replace("/", "\\");
        // This differs from startAppium only in the batch file it resolves, appiumnoreset.bat.
        String appiumCmd = path + "\\" + binpath + "appiumnoreset.bat";
        logger.info("starting Appium .....");
        try {
            Appium.start(appiumCmd);
            logger.info("appium server is started.");
        } catch (InterruptedException e) {
            throw new RuntimeException("Faileed to start appium server.appiumCmd=<" + appiumCmd + ">");
        }
    }

    /**
     * 停用Appium.
     *
     * @param poParam 参数
     */
    public static void stopAppium(Parameter poParam) {
        logger.info("Stop Appium .....");
        Appium.stop();
        logger.info("appium server is stopped.");
    }

    /**
     * 启动手机模拟器.
     *
     * @param poParam 参数
     */
    public static void startAndroidEmulator(Parameter poParam) {
        // The AVD name is passed unchanged to AndroidEmulator.start. stopAndroidEmulator takes no
        // name, so nothing here links a stop to a particular start.
        String avdName = poParam.getString("avdName");

        logger.info("启动Android Emulator模拟器，该虚拟设备的名字为:" + avdName);

        AndroidEmulator.start(avdName);
    }

    /**
     * 停用手机模拟器.
     *
     * @param poParam 参数
     */
    public static void stopAndroidEmulator(Parameter poParam) {
        logger.info("停止Android Emulator模拟器");
        AndroidEmulator.stop();
    }

    /**
     * 打开app.
     *
     * @param poParam 参数
     */
    public static void appOpen(Parameter poParam) {
        String sAlias = poParam.getString("alias");
        String sType = poParam.getString("type");
        String sbrowsername = poParam.getString("browsername");
        String sDeviceName = poParam.getString("deviceName");
        String sAppFile = poParam.getString("appFile");
        // appFile is taken as relative to the project path and concatenated with no separator
        // added.
        sAppFile = ProjectRunner.getProjectPath() + sAppFile;
        String sAppPackage = poParam.getString("appPackage");
        String sAppActivity = poParam.getString("appActivity");
        String sWaitAppActivity = poParam.getString("WaitAppActivity");

        String oType;
        // The type match ignores case: "IOS" maps to "iOS" and "WINDOWS" to "windows". Any other
        // value, such as "harmony", falls back to "Android". type must be non-null, because
        // equalsIgnoreCase is called on it.
        if (sType.equalsIgnoreCase("android")) {
            oType = "Android";
        } else if (sType.equalsIgnoreCase("ios")) {
            oType = "iOS";
        } else if (sType.equalsIgnoreCase("windows")) {
            oType = "windows";
        } else {
            oType = "Android";
        }
        // The session is registered under the alias, and appClose later removes it by that same
        // alias.
        Mobiles.create(sbrowsername, sAlias, oType, sDeviceName, sAppFile, sAppPackage, sAppActivity, sWaitAppActivity);
    }

    /**
     * 关闭APP.
     *
     * @param poParam 参数
     */
    public static void appClose(Parameter poParam) {
        String sAlias = poParam.getString("alias");
        // The alias must equal the one passed to appOpen for the session to be found.
        Mobiles.remove(sAlias);
    }

    /**
     * 页面等待元素显示或者消失.
     *
     * @param poParam 参数
     */
    public static void waitForElementExist(Parameter poParam) {
        // The locator text is parsed into an ElementLocator. The boolean picks which state to wait
        // for, so one keyword covers both appear and disappear.
        ElementLocator oLocator = ElementLocator.create(poParam.getString("locator"));
        boolean isExist = poParam.getBoolean("isExist");
        // This uses whichever session Mobiles.current() returns, so an app must already be open.
        Mobiles.current().waitForElementExist(oLocator, isExist);
    }

    /**
     * 页面等待元素可见或者不可见.
     *
     * @param poParam 参数
     */
    public static void waitForElementVisible(Parameter poParam) {
        ElementLocator oLocator = ElementLocator.create(poParam.getString("locator"));
        boolean isVisible = poParam.getBoolean("isVisible");
        Mobiles.current().waitForElementVisible(oLocator, isVisible);
    }

    /**
     * 页面等待元素显示文本符合或者不符合.
     *
     * @param poParam 参数
     */
    public static void waitForElementText(Parameter poParam) {
        ElementLocator oLocator = ElementLocator.create(poParam.getString("locator"));
        String sText = poParam.getString("text");
        boolean isMatched = poParam.getBoolean("isMatched");
        Mobiles.current().waitForElementText(oLocator, sText, isMatched);
    }

    /**
     * 截图.
     *
     * @param poParam 参数
     */
    public static void mobileSnapshot(Parameter poParam) {
        logger.info("执行终端截屏操作。");
        Mobiles.current().takeScreenShot();
    }


    /**
     * 截图（app）.
     *
     * @param poParam 参数
     */
    public static void mobileAppSnapshot(Parameter poParam) {
        logger.info("执行终端截屏操作。");
        Mobiles.current().mobiletakeScreenShot();
    }

    /**
     * activity 页面加载.
     *
     * @param poParam 参数
     */
    public static void waitActivityloads(Parameter poParam) {
        // loadTime is in seconds and converted to milliseconds: 5 gives Thread.sleep(5000).
        int time = poParam.getInt("loadTime");
        logger.info("延时" + time + "秒");
        try {
            Thread.sleep(time * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * app 安卓键模拟-后退键,返回键,还原键.
     *
     * @param poParam 参数
     */
    public static void mobilePressKey(Parameter poParam) {
        String oKeys = poParam.getString("oKeys");
        Integer iCount = poParam.getInt("count");
        // With count 3 the key is pressed three times, each press followed by a 1000 ms pause. A
        // count of 0 or less presses nothing.
        for (int i = 0; i < iCount; i++) {
            Mobiles.current().presskey(oKeys);
            Utility.sleep(1000);
        }
    }

    /**
     * app 滑动方法（起始x坐标，起始y坐标，结束x坐标，结束y坐标，完成此次滑动的时间）.
     *
     * @param poParam 参数
     */
    public static void mobileSwipe1(Parameter poParam) {
        // This matches mobileSwipe step for step. duration goes through unconverted, and each
        // repeat pauses 1000 ms.
        Double startX = poParam.getDouble("startX");
        Double startY = poParam.getDouble("startY");
        Double endX = poParam.getDouble("endX");
        Double endY = poParam.getDouble("endY");
        Double duration = poParam.getDouble("duration");
        Integer iCount = poParam.getInt("count");
        for (int i = 0; i < iCount; i++) {
            Mobiles.current().swipe(startX, startY, endX, endY, duration);
            Utility.sleep(1000);
        }
    }

    /**
     * app 上下左右滑动.
     *
     * @param poParam 参数
     */
    public static void mobileSwipe(Parameter poParam) {
        Double startX = poParam.getDouble("startX");
        Double startY = poParam.getDouble("startY");
        Double endX = poParam.getDouble("endX");
        Double endY = poParam.getDouble("endY");
        Double duration = poParam.getDouble("duration");
        // The count is unboxed to an int here, where mobileSwipe1 keeps it as an Integer; the loop
        // behaves the same.
        int iCount = poParam.getInt("count");
        for (int i = 0; i < iCount; i++) {
            Mobiles.current().swipe(startX, startY, endX, endY, duration);
            Utility.sleep(1000);
        }
    }

    /**
     * app 快速滑动.
     *
     * @param poParam 参数
     */
    public static void mobileFlick(Parameter poParam) {
        Double endX = poParam.getDouble("endX");
        Double endY = poParam.getDouble("endY");
        // touchCount is read as a Double and passed as flick's third argument. The flick repeats
        // count times with a 1000 ms pause after each.
        Double touchCount = poParam.getDouble("touchCount");
        Integer iCount = poParam.getInt("count");
        for (int i = 0; i < iCount; i++) {
            Mobiles.current().flick(endX, endY, touchCount);
            Utility.sleep(1000);
        }
    }

    /**
     * app 点击坐标点.
     *
     * @param poParam 参数
     */
    public static void mobileTap(Parameter poParam) {
        Double x = poParam.getDouble("x");
        Double y = poParam.getDouble("y");
        Double duration = poParam.getDouble("duration");
        // duration is passed through as given; mobileTap2 performs the identical call.
        Mobiles.current().tap(x, y, duration);
    }

    /**
     * app in 点击元素坐标点.
     *
     * @param poParam 参数
     */
    public static void mobileTapElement(Parameter poParam) {
        ElementLocator oLocator = ElementLocator.create(poParam.getString("locator"));
        int index = poParam.getInt("index");
        int finger = poParam.getInt("finger");
        // index is zero-based into the list of matches, so 2 picks the third element. An index
        // outside the list throws IndexOutOfBoundsException from List.get.
        WebElement element = Mobiles.current().findElements(oLocator).get(index);
        // Seconds become whole milliseconds by truncation: 1.5 gives 1500 and 0.0004 gives 0.
        int duration = (int) (poParam.getDouble("duration") * 1000);
        Mobiles.current().tap(finger, element, duration);
    }

    /**
     * app in 点击坐标点.
     *
     * @param poParam 参数
     */
    public static void mobileTap2(Parameter poParam) {
        Double x = poParam.getDouble("x");
        Double y = poParam.getDouble("y");
        Double duration = poParam.getDouble("duration");
        Mobiles.current().tap(x, y, duration);
    }

    /**
     * app 滚动页面.
     */
    public static void mobileScroll() {
        // This keyword takes no Parameter, unlike the others in the class.
        Mobiles.current().scroll();
    }

    /**
     * app 移动滑块.
     *
     * @param poParam 参数
     */
    public static void mobileSlider(Parameter poParam) {
        ElementLocator locator = ElementLocator.create(poParam.getString("locator"));
        String keyToSend = poParam.getString("keyToSend");
        // keyToSend is forwarded as text, together with the located slider.
        Mobiles.current().slider(locator, keyToSend);
    }


    /**
     * app 滚动到指定元素.
     *
     * @param poParam 参数
     */
    public static void mobileScrollTo(Parameter poParam) {
        ElementLocator locator = ElementLocator.create(poParam.getString("locator"));
        Mobiles.current().scrollTo(locator);
    }

    /**
     * app 长按元素.
     *
     * @param poParam 参数
     */
    public static void mobileLongClick(Parameter poParam) {
        ElementLocator locator = ElementLocator.create(poParam.getString("locator"));
        Mobiles.current().longClick(locator);
    }


    /**
     * 执行卸载app的bat.
     *
     * @param poParam 参数
     */
    public static void uninstall(Parameter poParam) {
        String oPath = poParam.getString("path");
        // The path is relative to the project path. It runs through the same launcher as
        // executeBat, but with no extra arguments appended.
        String batPath = ProjectRunner.getProjectPath() + oPath;
        logger.info("开始执行uninstall命令。batPath=<" + batPath + ">");
        try {
            Appium.startbat(batPath);
            // This message is logged as soon as startbat returns without interruption.
            logger.info("app卸载成功！");
        } catch (InterruptedException e) {
            throw new RuntimeException("uninstall失败，请检查！", e);
        }
    }

    /**
     * 重新启动app.
     *
     * @param poParam 参数
     */
    public static void restartApp(Parameter poParam) {
        logger.info("执行lanchapp操作。");
        Mobiles.current().launchApp();
    }


    /**
     * 根据package和activity 启动指定activity.
     *
     * @param poParam 参数
     */
    public static void startActivity(Parameter poParam) {
        String oappPackage = poParam.getString("appPackage");
        String oappActivity = poParam.getString("appActivity");
        // Package and activity names are passed as given; nothing here checks whether they exist.
        Mobiles.current().startActivity(oappPackage, oappActivity);
    }

    /**
     * push file.
     *
     * @param poParam 参数
     */
    public static void pushFile(Parameter poParam) {
        String oPCFilename = poParam.getString("PCFilename");
        String oMobileFilename = poParam.getString("MobileFilename");
        // The first argument is the local path and the second the device path, in that order.
        Mobiles.current().pushFile(oPCFilename, oMobileFilename);
    }

    /**
     * pull file.
     *
     * @param poParam 参数
     */
    public static void pullFile(Parameter poParam) {
        String oMobileFilename = poParam.getString("MobileFilename");
        Mobiles.current().pullFile(oMobileFilename);
    }


    /**
     * 当前所属的Activity.
     *
     * @param poParam 参数
     */
    public static void getcurrentActivity(Parameter poParam) {
        String out = Mobiles.current().getcurrentActivity();
        // The output goes into the Reference named by the "out" parameter, which is where a caller
        // reads it back.
        Reference<String> oValue = Reference.refer(poParam.getString("out"));
        oValue.setValue(out);
    }


    /**
     * 打开openNotifications.
     *
     * @param poParam 参数
     */
    public static void openNotifications(Parameter poParam) {
        Mobiles.current().openNotifications();
    }

    /**
     * 获取网络状态.
     *
     * @param poParam 参数
     */
    public static void getNetworkConnection(Parameter poParam) {

        int out = Mobiles.current().getNetworkConnection();
        Reference<String> oValue = Reference.refer(poParam.getString("out"));
        // The numeric state is stored as its decimal text.
        oValue.setValue(String.valueOf(out));
    }

    /**
     * 设置网络状态.
     *
     * @param poParam 参数
     */
    public static void setNetworkConnection(Parameter poParam) {
        boolean oairplaneMode = poParam.getBoolean("airplaneMode");
        boolean owifi = poParam.getBoolean("wifi");
        boolean odata = poParam.getBoolean("data");
        Mobiles.current().setNetworkConnection(oairplaneMode, owifi, odata);
        // The state is read back after setting, so the output shows the value the session reports.
        // Unlike getNetworkConnection, it is written with a Chinese label prefix rather than as a
        // bare number.
        int out = Mobiles.current().getNetworkConnection();
        Reference<String> oValue = Reference.refer(poParam.getString("out"));
        oValue.setValue("设置后网络章台是：" + String.valueOf(out));
    }

    /**
     * mobile install APP.
     *
     * @param poParam 参数
     */
    public static void installApp(Parameter poParam) {
        String oappPath = poParam.getString("appPath");
        Mobiles.current().installApp(oappPath);
        logger.info("APP已经安装！");
    }

    /**
     * mobile is app install APP.
     *
     * @param poParam 参数
     */
    public static void isAppInstalled(Parameter poParam) {
        String opackagename = poParam.getString("packagename");
        boolean installed = Mobiles.current().isAppInstalled(opackagename);
        Reference<String> oValue = Reference.refer(poParam.getString("out"));
        // The boolean is written as "true" or "false" after the label.
        oValue.setValue("app是否安装：" + String.valueOf(installed));
    }

    /**
     * mobile 浏览器打开url.
     *
     * @param poParam 参数
     */
    public static void getbrowser(Parameter poParam) {
        String ourl = poParam.getString("url");
        Mobiles.current().getbrowser(ourl);
    }

    /**
     * mobile 获取设备宽度和高度.
     *
     * @param poParam 参数
     */
    public static void getWidthAndHight(Parameter poParam) {
        // The map is read with the keys "width" and "hight". A key absent from the map comes out
        // as the text "null" through String.valueOf.
        HashMap<String, Integer> h = Mobiles.current().getWidthAndHight();
        Reference<String> oValue = Reference.refer(poParam.getString("widthout"));
        Reference<String> oValue1 = Reference.refer(poParam.getString("hightout"));
        oValue.setValue("设备宽度是：" + String.valueOf(h.get("width")));
        oValue1.setValue("设备高度是：" + String.valueOf(h.get("hight")));
    }

    /**
     * mobile lockscreen.
     *
     * @param poParam 参数
     */
    public static void lockScreen(Parameter poParam) {
        int seconds = poParam.getInt("second");
        // The parameter is named "second" (singular), and its value is passed as the lock
        // duration.
        Mobiles.current().lockScreen(seconds);
    }
}
