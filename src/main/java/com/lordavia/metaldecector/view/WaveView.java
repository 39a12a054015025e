/*
 * Ripple view run by two loops on the UI thread: the createCircle runnable appends a start time
 * every speed ms while running, and onDraw turns each start time's age into a radius and an alpha
 * and keeps redrawing while any circles remain. start and stop only switch the first loop, so stop
 * lets existing circles finish.
 */
package com.lordavia.metaldecector.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ripples from the centre: while running, a circle starts every speed ms and grows over duration ms
 * to the max radius, fading out as it grows; the interpolator shapes the growth.
 */
public class WaveView extends View {
    private float maxRadius;
    /**
     * Once setMaxRadius is called, onSizeChanged stops deriving the radius from maxRadiusRate.
     */
    private boolean maxRadiusSet;
    /**
     * Share of half the smaller side taken as max radius when none is set.
     */
    private float maxRadiusRate = 0.85f;
    private long speed = 500;
    private long duration = 2000;
    private Interpolator interpolator = new LinearInterpolator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> circleStarts = new ArrayList<>();
    private boolean running;

    private final Runnable createCircle = new Runnable() {
        @Override
        public void run() {
            if (running) {
                circleStarts.add(SystemClock.uptimeMillis());
                invalidate();
                // Reposting itself forms the loop; the running check comes first so a stopped view
                // adds nothing.
                postDelayed(this, speed);
            }
        }
    };

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        maxRadiusSet = true;
    }

    public void setMaxRadiusRate(float maxRadiusRate) {
        this.maxRadiusRate = maxRadiusRate;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void start() {
        if (!running) {
            running = true;
            // The first circle starts at once rather than after one interval; the guard keeps a
            // second start from launching a parallel loop.
            createCircle.run();
        }
    }

    /**
     * Stops new circles; those already growing run to their end.
     */
    public void stop() {
        running = false;
        removeCallbacks(createCircle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!maxRadiusSet) {
            // Only a size change applies the rate, so setMaxRadiusRate waits for the next one: 400
            // × 300 at 0.85 gives 127.5.
            maxRadius = Math.min(w, h) * maxRadiusRate / 2f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        // The paint's alpha, which setColor also sets, is the base every circle fades from; it is
        // restored after the loop.
        int alpha = paint.getAlpha();
        Iterator<Long> iterator = circleStarts.iterator();
        while (iterator.hasNext()) {
            float fraction = (now - iterator.next()) / (float) duration;
            if (fraction >= 1f) {
                iterator.remove();
                continue;
            }
            // With duration 2000, a circle 500 ms old has fraction 0.25: alpha 255 becomes 191 and
            // the linear interpolator gives a quarter of maxRadius; only the radius is
            // interpolated, the fade stays linear in time.
            paint.setAlpha((int) (alpha * (1f - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * interpolator.getInterpolation(fraction), paint);
        }
        paint.setAlpha(alpha);
        if (!circleStarts.isEmpty()) {
            // An empty list ends the redraw loop until the next new circle invalidates.
            postInvalidateDelayed(16);
        }
    }
}
