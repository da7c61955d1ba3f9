/*
 * Tests the date-picking keywords against calendar screens that this class writes as Android view
 * hierarchy XML under target. One screen starts at the current month and the other at January
 * 2026, and each holds three months. Before each test the current-month screen is opened.
 * clickDate and clickDate1 are then expected to mark the requested day as checked, swiping to
 * later months where needed. compartTime is checked through its printed log line.
 */
package org.tn.qa.automation.keyword;

import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.DAY_OF_WEEK;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.WEEK_OF_MONTH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.tn.qa.automation.execute.ProjectRunner;

public class CalendarKeywordTest extends StandInTestBase {

	/**
	 * The XPath of the first list item's month title, used to read which month sits at the top
	 * after a swipe.
	 */
	private static final String MONTH1 = "xpath:://android.widget.FrameLayout/android.widget.LinearLayout[1]"
			+ "/android.widget.ListView[1]/android.widget.LinearLayout[1]/android.widget.TextView[1]";

	/** The current month plus m, on day d (0: the month's first day). */
	private static Calendar month(int m, int d) {
		// Moving to day 1 before adding months makes the result independent of today's date; a d
		// of 0 is raised to 1 by max.
		Calendar c = Calendar.getInstance();
		c.set(DAY_OF_MONTH, 1);
		c.add(MONTH, m);
		// Example: month(1, 10) gives the 10th of next month. A d larger than the month's length
		// would roll into the following month, because Calendar is lenient by default.
		c.set(DAY_OF_MONTH, Math.max(d, 1));
		return c;
	}

	private static String day(int m, int d) {
		// Formats a date as, for example, 2026年01月05日, the same form the XML content-desc uses and
		// the tests pass as date0 and date1.
		return new SimpleDateFormat("yyyy年MM月dd日").format(month(m, d).getTime());
	}

	@BeforeClass
	public static void writeCalendars() throws Exception {
		// Written once for the class, before any @Before method opens it; month(0, 0) is the first
		// day of the current month.
		writeCalendar("calendar.xml", month(0, 0));
		Calendar january2026 = Calendar.getInstance();
		// clear() zeroes every field, so the calendar starts at midnight on 1 January 2026 before
		// the month is built.
		january2026.clear();
		january2026.set(2026, Calendar.JANUARY, 1);
		writeCalendar("calendar2026.xml", january2026);
	}

	/**
	 * A calendar screen 1152 high of three months from the first day given, one month an item:
	 * header and weekday row 135 px, each week row 92 px; week rows as Calendar's WEEK_OF_MONTH.
	 */
	private static void writeCalendar(String file, Calendar first) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月dd日");
		// The screen and the scrollable ListView are both 720 by 1152.
		StringBuilder x = new StringBuilder("<hierarchy bounds=\"[0,0][720,1152]\"><android.widget.FrameLayout>"
				+ "<android.widget.LinearLayout><android.widget.ListView scrollable=\"true\" bounds=\"[0,0][720,1152]\">");
		// y is the running top edge of each month item; the three items are stacked with no gap
		// between them.
		for (int m = 0, y = 0; m < 3; m++) {
			// Cloned so that adding m months leaves first unchanged for the next item.
			Calendar c = (Calendar) first.clone();
			c.add(MONTH, m);
			// Rows are indexed by WEEK_OF_MONTH and columns by DAY_OF_WEEK, both counted from 1,
			// so index 0 of each is left empty; the row count follows the default locale's week
			// rules.
			int weeks = c.getActualMaximum(WEEK_OF_MONTH);
			String[][] rows = new String[weeks + 1][8];
			for (int d = 1; d <= c.getActualMaximum(DAY_OF_MONTH); d++) {
				c.set(DAY_OF_MONTH, d);
				// Each day becomes a checkable, unchecked TextView whose text is the day number
				// and whose content-desc is the full date.
				rows[c.get(WEEK_OF_MONTH)][c.get(DAY_OF_WEEK)] = "<android.widget.TextView text=\"" + d
						+ "\" content-desc=\"" + f.format(c.getTime()) + "\" checkable=\"true\" checked=\"false\"/>";
			}
			// The y += inside the concatenation first uses the old y as the top edge, then stores
			// the bottom edge for the next item. Example: 2026年01月 has 5 week rows, so it spans 0
			// to 595; February, with 4 rows, spans 595 to 1098.
			x.append("<android.widget.LinearLayout bounds=\"[0," + y + "][720," + (y += 135 + 92 * weeks) + "]\">")
					.append("<android.widget.TextView text=\"" + f.format(c.getTime()).substring(0, 8) + "\"/>")
					.append("<android.view.View><android.view.View/>");
			for (int w = 1; w <= weeks; w++) {
				x.append("<android.view.View>");
				for (int dow = 1; dow <= 7; dow++) {
					// Blank slots become empty TextViews except in the first week, where leading
					// blanks are left out. Example: with Sunday as day 1, 1 January 2026 is a
					// Thursday, so the first week holds only three TextViews, for days 1 to 3.
					x.append(rows[w][dow] != null ? rows[w][dow] : w > 1 ? "<android.widget.TextView/>" : "");
				}
				x.append("</android.view.View>");
			}
			x.append("</android.view.View></android.widget.LinearLayout>");
		}
		x.append("</android.widget.ListView></android.widget.LinearLayout></android.widget.FrameLayout></hierarchy>");
		// target is resolved against ProjectRunner's current project path; the write throws if
		// that folder does not exist.
		Files.write(Paths.get(ProjectRunner.getProjectPath(), "target", file),
				x.toString().getBytes(StandardCharsets.UTF_8));
	}

	@Before
	public void openCalendar() {
		// Opens the current-month calendar under the alias cal before each test; one test later
		// reopens the 2026 file.
		open("cal", "/target/calendar.xml");
	}

	@Test
	public void clickDateClicksDayOfShownMonthInFirstAndLaterWeek() {
		// Day 1 always falls in the first week row and day 15 in a later row, so both kinds of row
		// the XML builds are exercised.
		MobileElementKeyword.clickDate(p("date0=" + day(0, 1)));
		assertEquals("true", checked(day(0, 1)));
		MobileElementKeyword.clickDate(p("date0=" + day(0, 15)));
		assertEquals("true", checked(day(0, 15)));
		// Days 8 and 22 stay unchecked, which shows that only the named cells changed.
		assertEquals("false", checked(day(0, 8)));
		assertEquals("false", checked(day(0, 22)));
	}

	@Test
	public void clickDateSwipesOneMonthToDayOfNextMonth() {
		// The first item's title is then expected to show next month, which means exactly one
		// month was swiped.
		MobileElementKeyword.clickDate(p("date0=" + day(1, 10)));
		assertEquals(day(1, 1).substring(0, 8), attribute(MONTH1, "text"));
		assertEquals("true", checked(day(1, 10)));
		assertEquals("false", checked(day(1, 3)));
	}

	@Test
	public void clickDate1ClicksSecondDateInSameMonth() {
		// date0 names the month currently shown and date1 the day to click; only date1 ends up
		// checked.
		MobileElementKeyword.clickDate1(p("date0=" + day(0, 1), "date1=" + day(0, 20)));
		assertEquals("true", checked(day(0, 20)));
		assertEquals("false", checked(day(0, 1)));
	}

	@Test
	public void clickDate1SwipesFromShownMonthToDayOfNextMonth() {
		// 2026年01月 has 5 week rows, 02月 4 and 03月 5. The swipe is a header, 10 px and February's
		// 4 rows, so January stays partly shown and February is the second item.
		open("cal", "/target/calendar2026.xml");
		// With Sunday as day 1, 5 January lies in January's second week row, 3 February in
		// February's first and 10 February in its second, so the checks tell adjacent rows apart.
		MobileElementKeyword.clickDate1(p("date0=2026年01月05日", "date1=2026年02月10日"));
		assertEquals("true", checked("2026年02月10日"));
		assertEquals("false", checked("2026年02月03日"));
	}

	private static String compart(String time1, String time2, String isLater) {
		// compartTime reports through the log rather than by throwing, so its result is judged
		// from the printed text.
		return stdout(() -> SpecialKeyword.compartTime(p("time1=" + time1, "time2=" + time2, "isLater=" + isLater)));
	}

	@Test
	public void compartTimeLogsErrorOnlyWhenOrderIsNotAsExpected() {
		// 9:05 is later than 8:50, as isLater=true expects, so no error appears; 8:45 is earlier,
		// and the error line reports actual false against expected true.
		assertFalse(compart("9:05", "8:50", "true").contains("校验时间先后失败"));
		assertTrue(compart("8:45", "8:50", "true").contains("[ERROR] 校验时间先后失败, 实际值是[false],期望值是[true]."));
	}
}
