// Stand-in for the SignSeekBar widget (com.zhouyou.view.seekbar.SignSeekBar): not served by Maven Central.
// A 0..100 progress bar with a thumb and a sign above it that shows the value in percent.
package com.zhouyou.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a fixed 0..100 bar with no touch handling. The library's SignSeekBar can be dragged by the
 * user and takes its range and colors from XML attributes; this stub reads none of them.
 */
public class SignSeekBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int progress;

    public SignSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (40 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 6 * density;
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float y = getHeight() - getPaddingBottom() - radius - density;
        float x = left + (right - left) * progress / 100f;
        paint.setStrokeWidth(4 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, y, right, y, paint);
        paint.setColor(Color.rgb(0xff, 0x8a, 0x00));
        canvas.drawLine(left, y, x, y, paint);
        canvas.drawCircle(x, y, radius, paint);
        canvas.drawText(progress + "%", x, y - radius - 4 * density, paint);
    }
}
