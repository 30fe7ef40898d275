/* Part of the LightCalendarView stand-in (see LightCalendarView.java): the days of the week. */
package jp.co.recruit_mp.android.lightcalendarview;

public enum WeekDay {
    SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY
}
