/*
 * Stores a current value clamped to a max; both setters end in invalidate. onDraw turns their
 * ratio into the sweep of a second arc drawn over a fixed track. Stroke width (10dp) and colours
 * are set in the constructor.
 */
package com.fennomex.step.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Open ring (270 degrees, gap at the bottom) showing current against max: a grey track and a
 * coloured arc for the share reached, capped at the full ring.
 */
public class ColorArcProgressBar extends View {

    /**
     * Canvas angles run clockwise from 3 o'clock, so 135 starts at the lower left and a 270 sweep
     * ends at the lower right, leaving a 90-degree gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float maxValues = 100f;
    private float currentValues = 0f;

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(width);
        trackPaint.setColor(0xFFE6E6E6);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(width);
        progressPaint.setColor(0xFFFF8A00);
    }

    public void setMaxValues(float maxValues) {
        this.maxValues = maxValues;
        // Re-clamps the stored value against the new max; a current of 80 followed by a max of 50
        // leaves 50.
        setCurrentValues(currentValues);
    }

    public void setCurrentValues(float currentValues) {
        // Clamped to 0..max; with max at or below 0, the value always ends at 0 and no progress
        // arc is drawn.
        this.currentValues = Math.max(0f, Math.min(currentValues, maxValues));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the path, so an inset of half its width keeps the ring inside
        // the square.
        float inset = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        // Largest centred square within the padding: a 300x200 px view with no padding gives size
        // 200 and left 50.
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(bounds, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        if (maxValues > 0 && currentValues > 0) {
            // The sweep is the reached share of 270 degrees: current 30 of max 120 sweeps 67.5
            // degrees.
            canvas.drawArc(bounds, START_ANGLE, SWEEP_ANGLE * currentValues / maxValues, false,
                    progressPaint);
        }
    }
}
