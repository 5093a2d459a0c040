// Stand-in for the WheelSurf prize wheel (com.cretin.www.wheelsruflibrary.view.WheelSurfView): not served by
// Maven Central. Draws the configured slices (colour, text, icon) under a GO button with a pointer at the top.
// A tap on GO is reported through rotateBefore; startRotate(n) spins the wheel until slice n (1-based, clockwise
// from the top) stops under the pointer, reporting each frame (rotating) and the end (rotateEnd(n, text)).
package com.cretin.www.wheelsruflibrary.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import com.cretin.www.wheelsruflibrary.listener.RotateListener;

public class WheelSurfView extends FrameLayout {

    /** The wheel's look: slice colours, texts and icons, the slice count and the text colour. */
    public static class Builder {
        private Integer[] colors = new Integer[0];
        private String[] deses = new String[0];
        private List<Bitmap> icons = new ArrayList<>();
        private int typeNum;
        private int textColor = Color.BLACK;

        public Builder setmColors(Integer[] colors) {
            this.colors = colors;
            return this;
        }

        public Builder setmDeses(String[] deses) {
            this.deses = deses;
            return this;
        }

        public Builder setmIcons(List<Bitmap> icons) {
            this.icons = icons;
            return this;
        }

        /** Only the drawn-slice wheel (type 1) exists here. */
        public Builder setmType(int type) {
            return this;
        }

        public Builder setmTypeNum(int typeNum) {
            this.typeNum = typeNum;
            return this;
        }

        public Builder setmTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder build() {
            return this;
        }

        int count() {
            return typeNum > 0 ? typeNum : colors.length;
        }
    }

    /** Each icon turned by its slice's angle, so that it faces outwards when drawn in its slice. */
    public static List<Bitmap> rotateBitmaps(List<Bitmap> source) {
        List<Bitmap> result = new ArrayList<>();
        for (int i = 0; i < source.size(); i++) {
            Bitmap bitmap = source.get(i);
            if (bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.setRotate(360f * i / source.size());
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            result.add(bitmap);
        }
        return result;
    }

    private final View wheel;
    private final ImageView goButton;
    private Builder config = new Builder();
    private RotateListener listener;
    private ValueAnimator spin;

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheel = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawWheel(canvas, getWidth(), getHeight());
            }
        };
        addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        goButton = new ImageView(context);
        goButton.setImageBitmap(goBitmap((int) (36 * getResources().getDisplayMetrics().density)));
        addView(goButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        goButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && (spin == null || !spin.isRunning())) {
                    listener.rotateBefore(goButton);
                }
            }
        });
    }

    public void setConfig(Builder config) {
        this.config = config;
        wheel.invalidate();
    }

    public void setRotateListener(RotateListener listener) {
        this.listener = listener;
    }

    /** Spins five turns and more, stopping with slice position (1-based) under the pointer. */
    public void startRotate(final int position) {
        float slice = 360f / Math.max(1, config.count());
        float from = wheel.getRotation() % 360f;
        float target = (360f - (position - 1) * slice % 360f) % 360f;
        float to = from + 5 * 360f + ((target - from) % 360f + 360f) % 360f;
        spin = ValueAnimator.ofFloat(from, to);
        spin.setDuration(4000);
        spin.setInterpolator(new DecelerateInterpolator());
        spin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                wheel.setRotation((Float) animation.getAnimatedValue());
                if (listener != null) {
                    listener.rotating(animation);
                }
            }
        });
        spin.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    String des = position >= 1 && position <= config.deses.length ? config.deses[position - 1] : "";
                    listener.rotateEnd(position, des);
                }
            }
        });
        spin.start();
    }

    private void drawWheel(Canvas canvas, int width, int height) {
        int count = config.count();
        if (count == 0) {
            return;
        }
        float cx = width / 2f;
        float cy = height / 2f;
        float r = Math.min(width, height) / 2f * 0.95f;
        float slice = 360f / count;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r / 9);
        for (int i = 0; i < count; i++) {
            paint.setColor(config.colors.length == 0 ? Color.LTGRAY : config.colors[i % config.colors.length]);
            canvas.drawArc(oval, -90 + i * slice - slice / 2, slice, true, paint);
            if (i < config.deses.length && config.deses[i] != null) {
                paint.setColor(config.textColor);
                canvas.save();
                canvas.rotate(i * slice, cx, cy);
                canvas.drawText(config.deses[i], cx, cy - r * 0.8f, paint);
                canvas.restore();
            }
            Bitmap icon = i < config.icons.size() ? config.icons.get(i) : null;
            if (icon != null) {
                double angle = Math.toRadians(i * slice);
                float ix = cx + (float) (r * 0.55 * Math.sin(angle));
                float iy = cy - (float) (r * 0.55 * Math.cos(angle));
                float half = r * 0.14f;
                canvas.drawBitmap(icon, null, new RectF(ix - half, iy - half, ix + half, iy + half), null);
            }
        }
    }

    /** A red disc saying GO, with the pointer above it; centred in a square so the disc sits on the centre. */
    private static Bitmap goBitmap(int radius) {
        int pointer = radius / 2;
        int size = 2 * (radius + pointer);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0xe5, 0x39, 0x35));
        float c = size / 2f;
        Path path = new Path();
        path.moveTo(c, 0);
        path.lineTo(c - radius / 2f, c);
        path.lineTo(c + radius / 2f, c);
        path.close();
        canvas.drawPath(path, paint);
        canvas.drawCircle(c, c, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius * 0.8f);
        canvas.drawText("GO", c, c + radius * 0.28f, paint);
        return bitmap;
    }
}
