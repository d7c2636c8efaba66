package com.cyvevia.ler.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The overlay over a map: a grid of five equal columns across the view, with square cells centred
 * on the middle, and a target (circle and cross) in the middle. One cell is a fifth of the visible
 * width, which is what the screens label as the grid distance. toggleShowOnlyTarget() switches
 * between grid and target, and the target alone.
 */
public class GridView extends View {
    private static final int COLUMNS = 5;
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean showOnlyTarget;

    public GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        gridPaint.setColor(Color.argb(140, 255, 255, 255));
        gridPaint.setStrokeWidth(density);
        targetPaint.setColor(Color.RED);
        targetPaint.setStyle(Paint.Style.STROKE);
        targetPaint.setStrokeWidth(2 * density);
    }

    public void toggleShowOnlyTarget() {
        showOnlyTarget = !showOnlyTarget;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float cx = width / 2;
        float cy = height / 2;

        if (!showOnlyTarget) {
            float cell = width / COLUMNS;
            for (int i = 1; i < COLUMNS; i++) {
                canvas.drawLine(i * cell, 0, i * cell, height, gridPaint);
            }
            // Rows have the cells' width and are laid out so that the centre falls mid-cell, like
            // the middle column.
            for (float y = cy - cell / 2; y > 0; y -= cell) {
                canvas.drawLine(0, y, width, y, gridPaint);
            }
            for (float y = cy + cell / 2; y < height; y += cell) {
                canvas.drawLine(0, y, width, y, gridPaint);
            }
        }

        float radius = 12 * density;
        canvas.drawCircle(cx, cy, radius, targetPaint);
        canvas.drawLine(cx - 2 * radius, cy, cx + 2 * radius, cy, targetPaint);
        canvas.drawLine(cx, cy - 2 * radius, cx, cy + 2 * radius, targetPaint);
    }
}
