/*
 * Unit tests for DateUtil's duration texts, month and week ranges, day maps, and date parsing,
 * comparing and differences. They use fixed dates, so each expected value can be checked by hand.
 * The day-map test switches the default time zone to New York around a daylight saving change and
 * restores it in finally. The last test compares a time one hour ahead with the clock, allowing
 * two seconds and a wrap past midnight.
 */
package app.datetime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.junit.Test;

public class DateUtilTest {
    @Test
    public void durationTexts() {
        // 3725 s is 1 h 2 min 5 s, and zero still prints as seconds.
        assertEquals("1小时2分5秒", DateUtil.formatDurationCn(3725));
        assertEquals("0秒", DateUtil.formatDurationCn(0));
        assertEquals("01:02:05", DateUtil.formatDurationColon(3725));
        // Hours are not capped at two digits: 360000 s is 100 hours.
        assertEquals("100:00:00", DateUtil.formatDurationColon(360000));
        // 90061 s is 1 day, 1 hour, 1 minute and 1 second, but the seconds are dropped, and
        // anything under a minute prints "<1分".
        assertEquals("1天1小时1分", DateUtil.formatDurationDhm(90061));
        assertEquals("<1分", DateUtil.formatDurationDhm(59));
        // Zero seconds are left out (3600 gives 1时0分), but zero minutes are kept; 3605 shows all
        // three parts.
        assertEquals("1时0分", DateUtil.formatDurationZh(3600));
        assertEquals("1时0分5秒", DateUtil.formatDurationZh(3605));
        assertEquals("0秒", DateUtil.formatDurationZh(0));
        // Minutes are taken within the hour: 3725 s gives 2:05, not 62:05.
        assertEquals("2:05", DateUtil.formatMinuteSecondColon(3725));
        assertEquals("0:00", DateUtil.formatMinuteSecondColon(0));
        // Only hours and minutes show; the 5 seconds are dropped.
        assertEquals("01:02", DateUtil.formatHourMinuteColon(3725));
    }

    @Test
    public void monthAndWeekRanges() {
        // Each array holds the first day, the last day and the day count; 2024 is a leap year, so
        // February ends on the 29th.
        assertArrayEquals(new String[]{"2024-02-01", "2024-02-29", "29"}, DateUtil.getMonthRange("2024-02-15"));
        // Stepping back from 31 March or forward from 31 January lands in February, not on an
        // overflowed March date, and a time part is accepted.
        assertArrayEquals(new String[]{"2024-02-01", "2024-02-29", "29"}, DateUtil.getPreviousMonthRange("2024-03-31"));
        assertArrayEquals(new String[]{"2024-02-01", "2024-02-29", "29"}, DateUtil.getNextMonthRange("2024-01-31 10:00:00"));
        // 2024-05-15 is a Wednesday, 2024-05-12 a Sunday
        assertArrayEquals(new String[]{"2024-05-13", "2024-05-19"}, DateUtil.getWeekRange("2024-05-15", Calendar.MONDAY));
        // With Monday as the first day, Sunday 12 May belongs to the week that began on 6 May.
        assertArrayEquals(new String[]{"2024-05-06", "2024-05-12"}, DateUtil.getWeekRange("2024-05-12", Calendar.MONDAY));
        assertArrayEquals(new String[]{"2024-05-06", "2024-05-12"}, DateUtil.getPreviousWeekRange("2024-05-15", Calendar.MONDAY));
        assertArrayEquals(new String[]{"2024-05-20", "2024-05-26"}, DateUtil.getNextWeekRange("2024-05-15", Calendar.MONDAY));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void dayMaps() {
        // Going forward from 30 May for 2 more days gives three days that cross into June, with
        // the keys in date order.
        Object[] forward = DateUtil.buildDayMap("2024-05-30 00:00:00", 2);
        assertEquals(List.of("2024-05-30", "2024-05-31", "2024-06-01"), List.copyOf((Set<String>) forward[0]));
        DayCell june1 = ((Map<String, DayCell>) forward[1]).get("2024-06-01");
        // index counts from 1, so 1 June is the third day; its weekday is Saturday.
        assertEquals(List.of(3, "01", "六"), List.of(june1.index, june1.dayOfMonth, june1.weekday));

        // Built backward from 1 June, the same two extra days give the same ordered keys, and the
        // first entry is 30 May with index 1, a Thursday.
        Object[] back = DateUtil.buildDayMapTree("2024-06-01 00:00:00", 2);
        assertEquals(forward[0], back[0]);
        Map.Entry<String, DayCell> first = ((Map<String, DayCell>) back[1]).entrySet().iterator().next();
        assertEquals(List.of("2024-05-30", 1, "四"), List.of(first.getKey(), first.getValue().index, first.getValue().weekday));

        // The two ends may come in either order and their time parts are ignored; every day in
        // between maps to 0.
        assertEquals(Map.of("2024-05-31", 0, "2024-06-01", 0, "2024-06-02", 0),
                DateUtil.dateRangeMap("2024-06-02 08:00:00", "2024-05-31"));
        // The same date at two times gives a single key.
        assertEquals(Map.of("2024-05-31", 0), DateUtil.dateRangeMap("2024-05-31 09:00:00", "2024-05-31 10:00:00"));

        // 2024-03-10 has 23 hours in New York
        TimeZone zone = TimeZone.getDefault();
        // The default zone is JVM-wide, which is why it is restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // The expected count is 2 even though one of the days has 23 hours, so days are not
            // counted as fixed 24-hour blocks.
            assertEquals(2, DateUtil.daysBetweenStrings("2024-03-09", "2024-03-11"));
            assertEquals(Set.of("2024-03-09", "2024-03-10", "2024-03-11"), DateUtil.dateRangeMap("2024-03-09", "2024-03-11").keySet());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void parsingComparingAndDifferences() {
        // 12:30 is after 01:00 on a 24-hour clock
        assertEquals(1, DateUtil.compareDateTimes("2024-05-15 12:30:00", "2024-05-15 01:00:00"));
        // One second before noon compares as earlier.
        assertEquals(-1, DateUtil.compareDateTimes("2024-05-15 11:59:59", "2024-05-15 12:00:00"));
        // The time is ignored, and a T separator is accepted: 23:00 and 01:00 on the same date
        // compare equal.
        assertEquals(0, DateUtil.compareDatesIgnoreTime("2024-05-15T23:00:00", "2024-05-15 01:00:00"));
        assertEquals(-1, DateUtil.compareDatesIgnoreTime("2024-05-14", "2024-05-15 00:00:01"));
        // 12:00:00 to 12:01:30 is 90 seconds; an unparseable input gives 0 instead of throwing.
        assertEquals(90, DateUtil.secondsBetweenStrings("2024-05-15 12:00:00", "2024-05-15 12:01:30"));
        assertEquals(0, DateUtil.secondsBetweenStrings("not a date", "2024-05-15 12:01:30"));
        assertEquals(14, DateUtil.daysBetweenStrings("2024-05-01", "2024-05-15"));
        // Adding 2 days to 28 February 2024 passes the leap day; on 31 December the year rolls
        // over and the time part is dropped.
        assertEquals("2024-03-01", DateUtil.addDaysToString("2024-02-28", 2));
        assertEquals("2025-01-01", DateUtil.addDaysToString("2024-12-31 23:00:00", 1));
        // From 1 to 11 May is 10 days when both dates are parsed with an explicit pattern.
        assertEquals(10, DateUtil.dayDifference(DateUtil.parseDate("2024-05-01", "yyyy-MM-dd"),
                DateUtil.parseDate("2024-05-11", "yyyy-MM-dd")));

        LocalTime inAnHour = LocalTime.parse(DateUtil.timeAfterSeconds(3600));
        long off = Math.abs(Duration.between(LocalTime.now().plusSeconds(3600), inAnHour).getSeconds());
        // off is folded against 86400, so a result just past midnight still counts as close; the 2
        // seconds allow for the gap between the two clock reads, and the message shows off on
        // failure.
        assertTrue(String.valueOf(off), Math.min(off, 86400 - off) <= 2);
    }
}
