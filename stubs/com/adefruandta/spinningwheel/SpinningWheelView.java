/*
 * Stand-in for the spinning-wheel library's view, which no registry here serves: a small working
 * replacement written from GameFragment's and RotationTimer's calls. It keeps the names the game
 * uses (setItems, setOnRotationListener, interface a, fields t, u, g), draws the items as equal
 * slices with their labels, turns, and tells the item under its pointer at the top.
 */
package com.adefruandta.spinningwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SpinningWheelView extends View {

    /** Rotation events: {@code a(item)} when a rotation stops on an item, {@code b()} on each step. */
    public interface a {
        void a(Object item);

        void b();
    }

    private static final int[] COLORS = {Color.rgb(239, 83, 80), Color.rgb(66, 165, 245), Color.rgb(102, 187, 106), Color.rgb(255, 202, 40)};

    /** True while the wheel is turning. */
    public boolean t;

    /** True while a result is owed to the listener. */
    public boolean u;

    /** The running rotation timer. */
    public CountDownTimer g;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private List<String> items = Collections.emptyList();
    private a listener;
    private float rotation;

    public SpinningWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(int arrayRes) {
        items = Arrays.asList(getResources().getStringArray(arrayRes));
        invalidate();
    }

    public void setOnRotationListener(a listener) {
        this.listener = listener;
    }

    public a getOnRotationListener() {
        return listener;
    }

    /** Turns the wheel clockwise by {@code degrees}. */
    public void rotate(float degrees) {
        rotation = (rotation + degrees) % 360;
        invalidate();
    }

    /** The item whose slice is under the pointer at the top, or null with no items. */
    public String getSelectedItem() {
        if (items.isEmpty()) {
            return null;
        }
        // Slice i starts at rotation + i * sweep, clockwise from 3 o'clock; the pointer is at 270.
        float sweep = 360f / items.size();
        float offset = ((270 - rotation) % 360 + 360) % 360;
        return items.get((int) (offset / sweep) % items.size());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / Math.max(items.size(), 1);
        paint.setTextSize(radius / 6);
        for (int i = 0; i < items.size(); i++) {
            float start = rotation + i * sweep;
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(bounds, start, sweep, true, paint);
            double middle = Math.toRadians(start + sweep / 2);
            paint.setColor(Color.BLACK);
            canvas.drawText(items.get(i), cx + (float) Math.cos(middle) * radius * 0.65f,
                    cy + (float) Math.sin(middle) * radius * 0.65f, paint);
        }
        paint.setColor(Color.BLACK);
        canvas.drawCircle(cx, cy - radius, radius / 12, paint);
    }
}
