/*
 * Checks DateUtil's arithmetic on days written as yyyy年MM月dd日 and months written as yyyy年MM月, and
 * NumberUtil.multiplyUp's rounding.
 */
package org.tn.qa.automation.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilTest {

	@Test
	public void placesDayInCalendar() throws Exception {
		// 2026-12-01 is a Tuesday; weeks start on Sunday
		assertEquals(1, DateUtil.getDay("2026年12月13日"));
		assertEquals(3, DateUtil.getDay("2026年12月01日"));
		assertEquals(1, DateUtil.getWeek("2026年12月05日"));
		assertEquals(3, DateUtil.getWeek("2026年12月13日"));
		assertEquals(5, DateUtil.weeksOfMonth("2026年12月"));
		// August 2026 runs from Saturday the 1st to Monday the 31st, touching six Sunday-started
		// weeks, while February 2026 starts on a Sunday and fills exactly four.
		assertEquals(6, DateUtil.weeksOfMonth("2026年08月"));
		assertEquals(4, DateUtil.weeksOfMonth("2026年02月"));
		assertEquals(5, DateUtil.getDayOfMonth("2026年12月05日"));
	}

	@Test
	public void countsMonthsAcrossYears() throws Exception {
		assertEquals(1, DateUtil.getMonthDiff("2026年12月", "2027年01月"));
		// The difference is the same either way round, and a day part is ignored.
		assertEquals(1, DateUtil.getMonthDiff("2027年01月15日", "2026年12月"));
		assertEquals(12, DateUtil.getMonthDiff("2026年01月", "2027年01月"));
		assertEquals("2027年02月", DateUtil.monthNext("2026年11月", 3));
		assertEquals("2026年12月", DateUtil.monthNext("2027年01月", -1));
	}

	@Test
	public void multiplyUpRoundsUp() {
		assertEquals(3, NumberUtil.multiplyUp(7, 0.3));
		// 100 * 1.1 is slightly above 110 in double arithmetic, yet the result is 110.
		assertEquals(110, NumberUtil.multiplyUp(100, 1.1));
		assertEquals(135, NumberUtil.multiplyUp(1152, (double) 135 / 1152));
		assertEquals(92, NumberUtil.multiplyUp(1152, 91.8 / 1152));
	}
}
