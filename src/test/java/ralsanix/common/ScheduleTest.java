/*
 * Checks Schedule.nextRunningTime for each schedule type from one fixed reference moment, a
 * Wednesday at 10:40. The helper builds a Schedule over a GenSchSchSchedule row whose time info
 * carries the type's parameter in its date fields. It formats the next run to the minute, so each
 * assertion compares strings.
 */
package ralsanix.common;

import static org.junit.Assert.assertEquals;

import austin.enum_.gen.ScheduleTypeEnum;
import austin.gendb.GenSchSchSchedule;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/**
 * When a schedule of each type runs next, from Wednesday 13 March 2024, 10:40.
 */
public class ScheduleTest
{
    /**
     * SimpleDateFormat is not thread-safe; this shared static instance is used only from these
     * single-threaded tests.
     */
    static final SimpleDateFormat DF = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    static String next(ScheduleTypeEnum type, String timeInfo) throws Exception
    {
        // Only the type and the time info vary; the other row arguments are fixed and the context
        // is null.
        Schedule s = new Schedule(null, new GenSchSchSchedule(-1, null, "t", type.db, 1, DF.parse(timeInfo), 1, 1, 'E'));
        return DF.format(s.nextRunningTime(DF.parse("2024-03-13 10:40")));
    }

    @Test
    public void nextRunningTimeOfEachType() throws Exception
    {
        assertEquals("2024-05-01 08:00", next(ScheduleTypeEnum.ONE_TIME_ENUM, "2024-05-01 08:00"));
        assertEquals("2024-03-13 10:40", next(ScheduleTypeEnum.IMMEDIATE_ENUM, "2024-03-13 10:40"));
        // the minute is the interval, at least 5
        assertEquals("2024-03-13 10:45", next(ScheduleTypeEnum.MINUTE_ENUM, "2000-01-01 00:02"));
        assertEquals("2024-03-13 10:55", next(ScheduleTypeEnum.MINUTE_ENUM, "2000-01-01 00:15"));
        // Hourly takes only the minute. At 10:40, minute 30 has passed, so the run is 11:30, while
        // minute 50 is still ahead and gives 10:50.
        assertEquals("2024-03-13 11:30", next(ScheduleTypeEnum.HOURLY_ENUM, "2000-01-01 00:30"));
        assertEquals("2024-03-13 10:50", next(ScheduleTypeEnum.HOURLY_ENUM, "2000-01-01 00:50"));
        // Daily takes the time of day. 09:00 has passed, so the run moves to tomorrow, while 12:00
        // is still ahead today.
        assertEquals("2024-03-14 09:00", next(ScheduleTypeEnum.DAILY_ENUM, "2000-01-01 09:00"));
        assertEquals("2024-03-13 12:00", next(ScheduleTypeEnum.DAILY_ENUM, "2000-01-01 12:00"));
        // 2024-03-06 is a Wednesday, 2024-03-08 a Friday
        assertEquals("2024-03-20 09:00", next(ScheduleTypeEnum.WEEKLY_ENUM, "2024-03-06 09:00"));
        assertEquals("2024-03-15 09:00", next(ScheduleTypeEnum.WEEKLY_ENUM, "2024-03-08 09:00"));
        // Monthly keeps the day of month. When that day is the reference day, 09:00 has passed and
        // the run moves one month on, while a later day stays in this month. Yearly moves a year
        // on in the same way.
        assertEquals("2024-04-13 09:00", next(ScheduleTypeEnum.MONTHLY_ENUM, "2000-01-13 09:00"));
        assertEquals("2024-03-20 09:00", next(ScheduleTypeEnum.MONTHLY_ENUM, "2000-01-20 09:00"));
        assertEquals("2025-03-13 09:00", next(ScheduleTypeEnum.YEARLY_ENUM, "2000-03-13 09:00"));
        assertEquals("2024-12-01 09:00", next(ScheduleTypeEnum.YEARLY_ENUM, "2000-12-01 09:00"));
    }

    @Test
    public void monthlyOnTheThirtyFirstRunsAtTheEndOfShorterMonths() throws Exception
    {
        Schedule s = new Schedule(null, new GenSchSchSchedule(-1, null, "t", ScheduleTypeEnum.MONTHLY_ENUM.db, 1, DF.parse("2000-01-31 09:00"), 1, 1, 'E'));
        assertEquals("2024-04-30 09:00", DF.format(s.nextRunningTime(DF.parse("2024-04-13 10:40"))));
        assertEquals("2024-03-31 09:00", DF.format(s.nextRunningTime(DF.parse("2024-02-29 10:40"))));
    }
}
