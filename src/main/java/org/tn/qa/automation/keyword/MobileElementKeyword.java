/*
 * Keyword steps that act on elements of whichever mobile window Mobiles.current() returns. Each
 * step reads its inputs from a Parameter by key name and builds an ElementLocator from the locator
 * string. It then finds the element or elements and either acts on them or writes a string result
 * into the variable named by an out key through Reference. With no active mobile, current()
 * returns null and a step fails with a NullPointerException.
 */
package org.tn.qa.automation.keyword;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.openqa.selenium.WebElement;
import org.tn.qa.automation.component.common.Utility;
import org.tn.qa.automation.component.mobile.Mobiles;
import org.tn.qa.automation.config.RuntimeSetting;
import org.tn.qa.automation.execute.Parameter;
import org.tn.qa.automation.log.ILogger;
import org.tn.qa.automation.log.Logger;
import org.tn.qa.automation.param.ElementLocator;
import org.tn.qa.automation.param.Reference;

/**
 * 手机 元素
 */
public class MobileElementKeyword {

	private static ILogger logger = Logger.getLogger();

	/**
	 * <b>获取元素属性值.</b><br />
	 */
	public static void getElementAttribute(Parameter poParam) {
		ElementLocator oLocator = ElementLocator.create(poParam.getString("locator"));
		String sName = poParam.getString("name");
		// Binds to the variable named by outVar; setValue below writes the result into it.
		Reference<String> oValue = Reference.refer(poParam.getString("outVar"));
		WebElement element = Mobiles.current().findElement(oLocator);
		
		// Selenium returns null for an attribute the element does not have, so the variable may be
		// set to null.
		oValue.setValue(element.getAttribute(sName));
	}

	/**
	 * <b>设置元素属性值.</b><br />
	 */
	public static void setElementAttribute(Parameter oParam) {
		ElementLocator oLocator = ElementLocator.create(oParam.getString("locator"));
		String sName = oParam.getString("name");
		String sValue = oParam.getString("value");
		
		WebElement element = Mobiles.current().findElement(oLocator);
		// The word empty, in any letter case, removes the attribute; any other value, including an
		// empty string, is set as given.
		if (!(sValue.equalsIgnoreCase("empty"))) {
			// The element is passed as arguments[0], so the script acts on that exact node.
			Mobiles.current().executeJScript("arguments[0].setAttribute(arguments[1], arguments[2]);", element, sName,
					sValue);
		} else {
			Mobiles.current().executeJScript("arguments[0].removeAttribute(arguments[1]);", element, sName);
		}
	}
	
	/**
	 * <b>获取元素文本内容.</b><br />
	 */
	public static void getElementText(Parameter poParam) {
		ElementLocator oLocator = ElementLocator.create(poParam.getString("locator"));
		Reference<String> oValue = Reference.refer(poParam.getString("outVar"));
		WebElement element = Mobiles.current().findElement(oLocator);
		oValue.setValue(element.getText());
	}
	
	/**
	 * <b>鼠标点击元素.</b><br />
	 */
	public static void elementClick(Parameter poParam) {
		ElementLocator oLocator = ElementLocator.create(poParam.getString("locator"));
		WebElement element = Mobiles.current().findElement(oLocator);
		element.click();
	}
	
	public static void elementClickByXpath(Parameter poParam) {
		ElementLocator oLocator = ElementLocator.create(poParam.getString("locator"));
		WebElement element = Mobiles.current().findElementByXpath(oLocator);
		element.click();
	}

	public static void elementClick1(Parameter poParam) {
		ElementLocator oLocator = ElementLocator.create(poParam.getString("locator"));
		int index = poParam.getInt("index");
		// index is zero-based; an index equal to or past the number of matches makes List.get
		// throw IndexOutOfBoundsException.
		WebElement element = Mobiles.current().findElements(oLocator).get(index);
		element.click();
	}
	

	/**
	 * <b>文本输入.</b><br />
	 */
	public static void textInput(Parameter poParam) {

		ElementLocator oLocator = ElementLocator.create(poParam.getString("locator"));
		String oText = poParam.getString("text");
		logger.info("待输入的文本是 " + oText);
		WebElement element = Mobiles.current().findElement(oLocator);

		// 暂时将稳定等待时间置为0，随后恢复
		long stableTime = RuntimeSetting.getStableTime();
		RuntimeSetting.setStableTime(0);

		RuntimeSetting.setStableTime(stableTime);

		// An empty text skips sendKeys and leaves the field unchanged.
		if (oText.length() != 0) {
			element.sendKeys(oText);
		}
	}

	/**
	 * <b>清空文本.</b><br />
	 */
	public static void textClear(Parameter poParam) {

		ElementLocator oLocator = ElementLocator.create(poParam.getString("locator"));
		WebElement element = Mobiles.current().findElement(oLocator);
		// The element's current text is what gets passed to clearText; the element itself is not
		// passed.
		String text = element.getAttribute("text");

		// 清空时将稳定等待时间置为0，完成后恢复
		long stableTime = RuntimeSetting.getStableTime();
		RuntimeSetting.setStableTime(0);

		try {
			Mobiles.current().clearText(text);
		} finally {
			// finally restores the saved stable time even when clearText throws, so later steps
			// keep their normal wait.
			RuntimeSetting.setStableTime(stableTime);
		}

	}
	
	/**
	 * <b>点击某一天.</b><br />
	 */
	public static void clickDate(Parameter poParam) {
		String date0 = poParam.getString("date0");

		logger.info("查找的时间是： " + date0);

		// The locator is derived from the date string by the mobile window, not taken from a
		// locator parameter.
		ElementLocator oLocator1 = Mobiles.current().getLocatorByDate(date0);

		Mobiles.current().findElement(oLocator1).click();
	}

	public static void clickDate1(Parameter poParam) {
		String date0 = poParam.getString("date0");
		String date1 = poParam.getString("date1");
		logger.info("查找的时间是： " + date1);
		// Both dates feed the locator, though only date1 is logged above.
		ElementLocator oLocator1 = Mobiles.current().getLocatorByDate(date0, date1);
		Mobiles.current().findElement(oLocator1).click();
	}

	/**
	 * <b>获取指定下标元素的文本.</b><br />
	 */
	public static void findElementByIdAndIndex(Parameter poParam) {
		ElementLocator oLocator = ElementLocator.create(poParam.getString("locator"));
		int index = poParam.getInt("index");
		Reference<String> oValue = Reference.refer(poParam.getString("outVar"));
	    List<WebElement> elements = Mobiles.current().findElements(oLocator);
        String text=elements.get(index).getText();
		oValue.setValue(text);
	}
	
	/**
	 * <b>获取两个时间的间隔.</b><br />
	 */
	public static void getDiffBetweenDate(Parameter poParam) {

		String s1 = poParam.getString("date1");
		String s2 = poParam.getString("date2");

		// Dates must look like 2024年03月05日; a parse error fails the step.
		SimpleDateFormat ft = new SimpleDateFormat("yyyy年MM月dd日");

		Date date1 = null;
		Date date2 = null;
		try {
			date1 = ft.parse(s1);
			date2 = ft.parse(s2);
		} catch (ParseException e1) {
			logger.error(e1.getMessage());
			throw new IllegalArgumentException(e1.getMessage(), e1);
		}

		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		
		// Each field is subtracted on its own, with no borrowing, so parts can be negative. For
		// example, date1 2024年03月05日 and date2 2023年05月10日 give year 1, month 3-5 = -2 and day
		// 5-10 = -5. MONTH is zero-based, but the offset cancels in the difference.
		int year = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
		int month = cal1.get(Calendar.MONTH) - cal2.get(Calendar.MONTH);
		int day = cal1.get(Calendar.DAY_OF_MONTH) -  cal2.get(Calendar.DAY_OF_MONTH);
		
		// out1, out2 and out3 receive the year, month and day differences as decimal strings.
		Reference<String> oValue1 = Reference.refer(poParam.getString("out1"));
		Reference<String> oValue2 = Reference.refer(poParam.getString("out2"));
		Reference<String> oValue3 = Reference.refer(poParam.getString("out3"));
		
		oValue1.setValue(String.valueOf(year));
		oValue2.setValue(String.valueOf(month));
		oValue3.setValue(String.valueOf(day));
		
	}
	
	/**
	 * <b>在滚动页面上寻找元素.</b><br />
	 */
	public static void findElementBySwipe(Parameter poParam) {
		ElementLocator oLocator = ElementLocator.create(poParam.getString("locator"));
		// The found element is not used; this step only performs the swiping search.
		Mobiles.current().findElementBySwipe(oLocator);
	}
	
	/**
	 * <b>在滚动页面上点击元素.</b><br />
	 */
	public static void clickElementBySwipe(Parameter poParam){
		ElementLocator oLocator = ElementLocator.create(poParam.getString("locator"));
		WebElement element=Mobiles.current().findElementBySwipe(oLocator);
		// Waits 2 seconds after the swipe search before clicking the element.
		Utility.sleep(2000);
		element.click();
	}
	
	/**
	 * <b>相同元素个数.</b><br />
	 */
	public static void countElement(Parameter poParam) {
		ElementLocator oLocator = ElementLocator.create(poParam.getString("locator"));
		Reference<String> oValue = Reference.refer(poParam.getString("outVar"));
	    List<WebElement> elements = Mobiles.current().findElements(oLocator);
		// The number of matching elements is stored as a decimal string in outVar.
		oValue.setValue(String.valueOf(elements.size()));
	}
	
}
