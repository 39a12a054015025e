/*
 * Custom view drawn wholly in onDraw from the start angle, maximum and current value; each setter
 * stores its value and invalidates so the next frame shows it. Face, grey track, cyan fill and
 * labels are laid out from the view's current size and drawn in that order, each over the last.
 */
package com.lordavia.metaldecector.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Dial from 0 to the max value, on a dark face that keeps the text laid over it readable. The scale
 * starts at startAngle, counted counter-clockwise from three o'clock, and runs clockwise to its mirror
 * image, so 210 gives a 240° dial open at the bottom. The current value fills the scale from its
 * start; "0" and the max value label its ends.
 */
public class DashboardView extends View {
    private static final int FACE_COLOR = Color.rgb(0x26, 0x32, 0x38);
    private int startAngle = 210;
    private int maxValue = 100;
    private float realTimeValue;
    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        facePaint.setColor(FACE_COLOR);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setHeaderTextSize(14);
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setRealTimeValue(float realTimeValue) {
        this.realTimeValue = realTimeValue;
        invalidate();
    }

    /**
     * Size of the scale labels, in sp.
     */
    public void setHeaderTextSize(int sp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 240 px square gives stroke 20 and radius 100: the arc band spans 90 to 110 px from
        // centre, and the face circle, radius 120, reaches the edges.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, radius + stroke, facePaint);
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        arcPaint.setStrokeWidth(stroke);
        // Canvas angles run clockwise, so starting at -startAngle and sweeping 2·startAngle − 180
        // ends at the mirror point; 210 ends 30° below three o'clock.
        float sweep = 2 * startAngle - 180;
        arcPaint.setColor(Color.DKGRAY);
        canvas.drawArc(arcBounds, -startAngle, sweep, false, arcPaint);
        arcPaint.setColor(Color.CYAN);
        // 55 of 100 fills 132 of the 240 degrees; the cap keeps a value above max at the full
        // track.
        canvas.drawArc(arcBounds, -startAngle, sweep * Math.min(realTimeValue / maxValue, 1f), false, arcPaint);
        double start = Math.toRadians(startAngle);
        // With 210, cos is negative, so "0" goes under the left end and the max label mirrors it
        // on the right; sin is −0.5, placing both half a radius below centre, then a text size and
        // a stroke lower.
        float labelX = (float) (radius * Math.cos(start));
        float labelY = (float) (cy - radius * Math.sin(start) + textPaint.getTextSize() + stroke);
        canvas.drawText("0", cx + labelX, labelY, textPaint);
        canvas.drawText(String.valueOf(maxValue), cx - labelX, labelY, textPaint);
    }
}
