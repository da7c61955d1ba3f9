/*
 * Parses Chinese-formatted date strings ("yyyy年MM月dd日" or "yyyy年MM月") with two shared formatters
 * and answers calendar questions about them: the weekday, week of month, weeks in a month, day of
 * month, distance between months, and a month plus an offset. Each method reads fields from a
 * Calendar or from the deprecated Date getters. Parse failures surface as ParseException, except
 * in monthNext, which logs them and rethrows them unchecked.
 */
package org.tn.qa.automation.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.tn.qa.automation.log.ILogger;
import org.tn.qa.automation.log.Logger;

/**
 * 时间处理
 * 
 */
public class DateUtil {
    private static ILogger logger = Logger.getLogger();
    /**
     * Shared by the parsing methods, so the literal 年, 月 and 日 characters of the pattern must
     * appear in the input exactly as written.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
    private static SimpleDateFormat sdfnoday = new SimpleDateFormat("yyyy年MM月");

    /**
     * 通过2014年3月4日格式返回周几数字
     * 
     * @param dateText
     * @return 周日 返回 1 周一 返回 2
     * @throws ParseException
     */
    public static int getDay(final String dateText) throws ParseException {
        Date date = sdf.parse(dateText);
        // 根据输入的日期创建日历对象
        Calendar cal = Calendar.getInstance();
        // 当前的时间,可以多次设置，即处理多个时间
        cal.setTime(date);
        // Calendar默认周日到周6，值为1-7，中国默认一周的第一天是周一，所以西方周天是第一天，数字为1
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 通过2014年3月4日格式返回第几周数字
     * 
     * @param dateText
     * @return 1-int 第一周 返回 1 , 2-int 第二周则返回 2
     * @throws ParseException
     */
    public static int getWeek(final String dateText) throws ParseException {
        Date date = sdf.parse(dateText);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // WEEK_OF_MONTH follows the default locale's first day of week and minimal days in the
        // first week, so the same date can give different numbers under different locales.
        int week = cal.get(Calendar.WEEK_OF_MONTH);
        return week;
    }

    /**
     * 通过2014年3月格式返回这个月有几周
     * 
     * @param monthText
     * @return 如果这个月有4周则返回 4
     * @throws ParseException
     */
    public static int weeksOfMonth(final String monthText) throws ParseException {
        Date date = sdfnoday.parse(monthText);
        int year = date.getYear() + 1900;
        int month = date.getMonth();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        // Pinned to day 1 so that today's day of month, left over from getInstance, cannot roll a
        // 30-day month into the next one; getActualMaximum then reports the highest week number
        // under the locale's week rules.
        c.set(Calendar.DAY_OF_MONTH, 1);
        // 最大的周数
        int maxWeeks = c.getActualMaximum(Calendar.WEEK_OF_MONTH);
        return maxWeeks;
    }

    /**
     * 获取两个月之间间隔
     * 
     * @param monthText1
     *            yyyy年MM月
     * @param monthText2
     *            yyyy年MM月
     * @return 返回两个月之间间隔
     * @throws ParseException
     */
    public static int getMonthDiff(final String monthText1, final String monthText2) throws ParseException {
        Date date1 = sdfnoday.parse(monthText1);
        Date date2 = sdfnoday.parse(monthText2);
        // Counting months since 1900 gives each input a single number: 2014年03月 is 114*12+2=1370
        // and 2013年11月 is 113*12+10=1366, so the result is 4 in either argument order.
        int month1 = date1.getYear() * 12 + date1.getMonth();
        int month2 = date2.getYear() * 12 + date2.getMonth();
        int diff = 0;
        if (month2 > month1) {
            diff = month2 - month1;
        }
        else {
            diff = month1 - month2;
        }
        return diff;
    }

    /**
     * 获取该日期是本月的第几天
     * 
     * @param dateText
     *            yyyy年MM月dd日
     * @return 返回该日期是本月的第几天
     * @throws ParseException
     */
    public static int getDayOfMonth(final String dateText) throws ParseException {
        // Reads characters 8 and 9 directly, so zero-padded text is expected: in 2014年03月04日 they
        // are 04, giving 4.
        int day = Integer.valueOf(dateText.substring(8, 10));
        return day;
    }

    /**
     * 加若干个月
     * 
     * @param date1
     *            基本起始时间
     * @param months
     *            实际的月数
     * @return yyyy年MM月格式的结果
     */
    @SuppressWarnings("deprecation")
    public static String monthNext(String date1, int months) {
        Date start = null;
        try {
            start = sdfnoday.parse(date1);
        }
        catch (ParseException e) {
            logger.error(e.getMessage());
            // Wrapped unchecked so callers need not declare ParseException.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        int year = 1900 + start.getYear();
        int month = start.getMonth();
        // The pattern has no day, so the parsed day is 1 and adding months never overflows a short
        // month; for example, 2014年11月 plus 3 gives 2015年02月.
        int date = start.getDate();
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, date);
        cal.add(Calendar.MONTH, months);
        return sdfnoday.format(cal.getTime());
    }

}
