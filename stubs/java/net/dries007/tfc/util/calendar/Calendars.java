// Stand-in for TerraFirmaCraft: a calendar from game time, 24000 ticks a day, tick 0 at 06:00 on 1 January 1000.
package net.dries007.tfc.util.calendar;

import java.time.LocalDateTime;
import java.time.Month;
import net.minecraft.world.level.Level;

public class Calendars {
    private static final LocalDateTime START = LocalDateTime.of(1000, 1, 1, 6, 0);

    public static ICalendar get(Level level) {
        // Months here follow the Gregorian calendar, while TerraFirmaCraft's months have a
        // configurable number of days.
        LocalDateTime t = START.plusSeconds(level.getGameTime() * 18 / 5);
        return new ICalendar() {
            public int getHourOfDay() {
                return t.getHour();
            }

            public int getMinuteOfHour() {
                return t.getMinute();
            }

            public int getCalendarDayOfMonth() {
                return t.getDayOfMonth();
            }

            public long getCalendarYear() {
                return t.getYear();
            }

            public Month getAbsoluteCalendarMonthOfYear() {
                return t.getMonth();
            }
        };
    }
}
