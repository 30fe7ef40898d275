/* Part of the LightCalendarView stand-in (see LightCalendarView.java): a mark drawn under a day. */
package jp.co.recruit_mp.android.lightcalendarview.accent;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Accent {
    public abstract void draw(Canvas canvas, float x, float y, Paint paint);
}
