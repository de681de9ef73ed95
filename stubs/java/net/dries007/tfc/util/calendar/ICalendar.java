// Stand-in for TerraFirmaCraft: calendar readings.
package net.dries007.tfc.util.calendar;

import java.time.Month;

public interface ICalendar {
    int getHourOfDay();

    int getMinuteOfHour();

    int getCalendarDayOfMonth();

    long getCalendarYear();

    Month getAbsoluteCalendarMonthOfYear();
}
