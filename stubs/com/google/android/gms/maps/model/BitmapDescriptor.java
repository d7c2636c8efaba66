package com.google.android.gms.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the Google Maps SDK's BitmapDescriptor: a marker image, given as a bitmap, a
 * drawable resource or the hue of the default marker (drawn as a dot).
 */
public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;
    private final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }

    /** The image to draw; the stand-in map calls this when the marker is added. */
    public Bitmap toBitmap(Resources resources) {
        if (bitmap != null) {
            return bitmap;
        }
        if (resourceId != 0) {
            Drawable drawable = resources.getDrawable(resourceId, null);
            Bitmap image = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, image.getWidth(), image.getHeight());
            drawable.draw(new Canvas(image));
            return image;
        }
        int size = Math.round(24 * resources.getDisplayMetrics().density);
        Bitmap dot = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.HSVToColor(new float[]{hue, 1, 1}));
        new Canvas(dot).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return dot;
    }
}
