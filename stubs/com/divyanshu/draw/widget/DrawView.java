// Stands in for the draw library's DrawView (not served): draws strokes with touch in the chosen colour,
// width and opacity, with undo and redo.
package com.divyanshu.draw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class DrawView extends View {
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private int color = Color.BLACK;
    private int alpha = 255;
    private float strokeWidth;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 4 * getResources().getDisplayMetrics().density;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /** The opacity of the next strokes, in percent. */
    public void setAlpha(int percent) {
        alpha = percent * 255 / 100;
    }

    public void undo() {
        move(strokes, undone);
    }

    public void redo() {
        move(undone, strokes);
    }

    public void clearCanvas() {
        strokes.clear();
        undone.clear();
        invalidate();
    }

    private void move(List<Stroke> from, List<Stroke> to) {
        if (from.isEmpty()) return;
        to.add(from.remove(from.size() - 1));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Stroke stroke : strokes) canvas.drawPath(stroke.path, stroke.paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Stroke stroke = new Stroke(color, alpha, strokeWidth);
                stroke.path.moveTo(x, y);
                // A tap leaves a dot.
                stroke.path.lineTo(x + 0.1f, y);
                strokes.add(stroke);
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (strokes.isEmpty()) return false;
                strokes.get(strokes.size() - 1).path.lineTo(x, y);
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    private static final class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Stroke(int color, int alpha, float width) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(color);
            paint.setAlpha(alpha);
            paint.setStrokeWidth(width);
        }
    }
}
