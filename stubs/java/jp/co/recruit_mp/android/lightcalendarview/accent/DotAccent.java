/* Part of the LightCalendarView stand-in (see LightCalendarView.java): a dot under a day. */
package jp.co.recruit_mp.android.lightcalendarview.accent;

import android.graphics.Canvas;
import android.graphics.Paint;

public class DotAccent extends Accent {
    private final float radius;
    private final Integer color;

    /** A null color draws the dot in the day's text color; key names the accent. */
    public DotAccent(float radius, Integer color, Object key) {
        this.radius = radius;
        this.color = color;
    }

    @Override
    public void draw(Canvas canvas, float x, float y, Paint paint) {
        Paint dot = new Paint(paint);
        if (color != null) dot.setColor(color);
        canvas.drawCircle(x, y, radius, dot);
    }
}
