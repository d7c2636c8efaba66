package com.cyvevia.ler.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal compass strip: the heading sits in the middle under a marker, and the strip shows
 * rangeDegrees of the horizon with a tick every 5°, longer ticks every 15°, degree numbers every
 * 30° and N, E, S, W at the cardinal points.
 */
public class CompassView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path marker = new Path();
    private final float density;
    private float degrees;
    private float rangeDegrees = 180;

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
        markerPaint.setColor(Color.RED);
    }

    /**
     * The heading shown in the middle, in degrees clockwise from north.
     */
    public void setDegrees(float degrees) {
        this.degrees = degrees;
        invalidate();
    }

    /**
     * How many degrees of the horizon the strip's width spans.
     */
    public void setRangeDegrees(float rangeDegrees) {
        this.rangeDegrees = rangeDegrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float pxPerDegree = width / rangeDegrees;
        float centre = width / 2f;
        float bottom = height;
        float textY = height * 0.45f;

        // Every multiple of 5° within half the range on either side of the heading.
        int first = (int) Math.ceil((degrees - rangeDegrees / 2) / 5) * 5;
        for (int d = first; d <= degrees + rangeDegrees / 2; d += 5) {
            float x = centre + (d - degrees) * pxPerDegree;
            int bearing = ((d % 360) + 360) % 360;
            float tick = bearing % 15 == 0 ? height * 0.3f : height * 0.15f;
            canvas.drawLine(x, bottom, x, bottom - tick, linePaint);
            if (bearing % 90 == 0) {
                canvas.drawText("NESW".substring(bearing / 90, bearing / 90 + 1), x, textY, textPaint);
            } else if (bearing % 30 == 0) {
                canvas.drawText(String.valueOf(bearing), x, textY, textPaint);
            }
        }

        // A small triangle at the top marks the heading.
        float half = 5 * density;
        marker.reset();
        marker.moveTo(centre - half, 0);
        marker.lineTo(centre + half, 0);
        marker.lineTo(centre, half * 1.5f);
        marker.close();
        canvas.drawPath(marker, markerPaint);
    }
}
