// Stands in for the draw library's CircleView (not served): a circle showing the chosen colour, size and opacity.
package com.divyanshu.draw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private int alpha = 255;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    public void setColor(int color) {
        paint.setColor(color);
        paint.setAlpha(alpha);
        invalidate();
    }

    public void setCircleRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /** The opacity, in percent. */
    public void setAlpha(int percent) {
        alpha = percent * 255 / 100;
        paint.setAlpha(alpha);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
