/*
 * Part of the LightCalendarView stand-in (see LightCalendarView.java): one month as a grid of days
 * under a row of week-day names, with the accents of each day drawn under its number and the
 * selected day circled. A tap selects a day of the month.
 */
package jp.co.recruit_mp.android.lightcalendarview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import jp.co.recruit_mp.android.lightcalendarview.accent.Accent;

/**
 * Draws one month as seven rows: week-day names in row 0, then the days from the column of the
 * month's weekday, which LightCalendarView sets to day 1, coloured by calendarView and with
 * accents keyed by day of month. On ACTION_UP, a tap's cell becomes a day; inside the month it
 * sets selectedDay, redraws, and reports the date through calendarView.onDateSelected.
 */
public class MonthView extends View {
    private static final int ROWS = 7;
    private final LightCalendarView calendarView;
    final Calendar month;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Map<Integer, Collection<? extends Accent>> accents = Collections.emptyMap();
    private int selectedDay;

    MonthView(Context context, LightCalendarView calendarView, Calendar month) {
        super(context);
        this.calendarView = calendarView;
        this.month = month;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Replaces the accents; only the days of this month are drawn. */
    public void setAccents(Map<Date, ? extends Collection<? extends Accent>> accents) {
        Map<Integer, Collection<? extends Accent>> days = new HashMap<>();
        Calendar day = Calendar.getInstance();
        for (Map.Entry<Date, ? extends Collection<? extends Accent>> entry : accents.entrySet()) {
            day.setTime(entry.getKey());
            if (day.get(Calendar.YEAR) == month.get(Calendar.YEAR) && day.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
                days.put(day.get(Calendar.DAY_OF_MONTH), entry.getValue());
            }
        }
        this.accents = days;
        invalidate();
    }

    private int firstColumn() {
        return month.get(Calendar.DAY_OF_WEEK) - 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / (float) ROWS;
        float textOffset = -(paint.ascent() + paint.descent()) / 2;
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (WeekDay weekDay : WeekDay.values()) {
            paint.setColor(calendarView.weekDayColor(weekDay));
            canvas.drawText(names[weekDay.ordinal() + 1], (weekDay.ordinal() + 0.5f) * cellWidth, cellHeight / 2 + textOffset, paint);
        }
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            int cell = firstColumn() + day - 1;
            float x = (cell % 7 + 0.5f) * cellWidth;
            float y = (cell / 7 + 1.5f) * cellHeight;
            paint.setColor(calendarView.dayColor(WeekDay.values()[cell % 7]));
            if (day == selectedDay) {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(x, y, Math.min(cellWidth, cellHeight) * 0.45f, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            canvas.drawText(String.valueOf(day), x, y + textOffset, paint);
            Collection<? extends Accent> dayAccents = accents.get(day);
            if (dayAccents != null) {
                for (Accent accent : dayAccents) accent.draw(canvas, x, y + cellHeight * 0.32f, paint);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() != MotionEvent.ACTION_UP) return false;
        int column = (int) (event.getX() / (getWidth() / 7f));
        int row = (int) (event.getY() / (getHeight() / (float) ROWS)) - 1;
        int day = row * 7 + column - firstColumn() + 1;
        if (row < 0 || day < 1 || day > month.getActualMaximum(Calendar.DAY_OF_MONTH)) return false;
        selectedDay = day;
        invalidate();
        Calendar date = (Calendar) month.clone();
        date.set(Calendar.DAY_OF_MONTH, day);
        calendarView.onDateSelected(date.getTime());
        return true;
    }
}
