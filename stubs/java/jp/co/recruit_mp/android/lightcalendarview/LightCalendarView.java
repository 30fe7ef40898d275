/*
 * Stand-in for LightCalendarView (jp.co.recruit_mp.android:lightcalendarview 1.0.x, not served): a
 * pager of months, a year back and a year ahead of today, that opens on the current month. Only the
 * members the app calls: colours per week day for the names and the days, and a listener told of
 * the month shown (with its MonthView, which takes the accents) and of the day tapped.
 */
package jp.co.recruit_mp.android.lightcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;

public class LightCalendarView extends ViewPager {
    private static final int MONTHS_AROUND = 12;

    public interface OnStateUpdatedListener {
        void onMonthSelected(Date date, MonthView view);

        void onDateSelected(Date date);
    }

    private final Map<WeekDay, Integer> weekDayColors = new EnumMap<>(WeekDay.class);
    private final Map<WeekDay, Integer> dayColors = new EnumMap<>(WeekDay.class);
    private final SparseArray<MonthView> monthViews = new SparseArray<>();
    private OnStateUpdatedListener listener;

    public LightCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return MONTHS_AROUND * 2 + 1;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                Calendar month = Calendar.getInstance();
                month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, 0, 0, 0);
                month.set(Calendar.MILLISECOND, 0);
                month.add(Calendar.MONTH, position - MONTHS_AROUND);
                MonthView view = new MonthView(getContext(), LightCalendarView.this, month);
                container.addView(view);
                monthViews.put(position, view);
                if (position == getCurrentItem()) notifyMonthSelected(position);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
                monthViews.remove(position);
            }
        });
        setCurrentItem(MONTHS_AROUND, false);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifyMonthSelected(position);
            }
        });
    }

    public void setOnStateUpdatedListener(OnStateUpdatedListener listener) {
        this.listener = listener;
        notifyMonthSelected(getCurrentItem());
    }

    /** Colour of the name of the given week day; null brings back the default. */
    public void setWeekDayFilterColor(WeekDay weekDay, Integer color) {
        weekDayColors.put(weekDay, color);
        invalidateMonths();
    }

    /** Colour of the days that fall on the given week day; null brings back the default. */
    public void setDayFilterColor(WeekDay weekDay, Integer color) {
        dayColors.put(weekDay, color);
        invalidateMonths();
    }

    int weekDayColor(WeekDay weekDay) {
        Integer color = weekDayColors.get(weekDay);
        return color != null ? color : Color.WHITE;
    }

    int dayColor(WeekDay weekDay) {
        Integer color = dayColors.get(weekDay);
        return color != null ? color : Color.WHITE;
    }

    void onDateSelected(Date date) {
        if (listener != null) listener.onDateSelected(date);
    }

    private void notifyMonthSelected(int position) {
        MonthView view = monthViews.get(position);
        if (listener != null && view != null) listener.onMonthSelected(view.month.getTime(), view);
    }

    private void invalidateMonths() {
        for (int i = 0; i < monthViews.size(); i++) monthViews.valueAt(i).invalidate();
    }
}
