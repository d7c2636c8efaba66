package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for GPUImage's GPUImageView: a plain black preview view holding its GPUImage and filter.
 * saveToPictures hands back a bitmap of the view, rotated by the given degrees, on the main looper.
 */
public class GPUImageView extends FrameLayout {
    private final GPUImage gpuImage = new GPUImage();
    private GPUImageFilter filter;

    /** Called with the picture once it is taken. */
    public interface OnPictureSavedListener {
        void onPictureSaved(Bitmap bitmap);
    }

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public void onPause() {
    }

    /** The folder and file names are not used: the caller stores the bitmap itself. */
    public void saveToPictures(String folderName, String fileName, int degrees,
                               final OnPictureSavedListener listener) {
        // Before layout the view has no size; a small black bitmap stands for it then.
        boolean laidOut = getWidth() > 0 && getHeight() > 0;
        Bitmap view = Bitmap.createBitmap(laidOut ? getWidth() : 16, laidOut ? getHeight() : 16,
                Bitmap.Config.ARGB_8888);
        view.eraseColor(Color.BLACK);
        draw(new Canvas(view));
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        final Bitmap picture = Bitmap.createBitmap(view, 0, 0, view.getWidth(), view.getHeight(), matrix, true);
        new Handler(Looper.getMainLooper()).post(() -> listener.onPictureSaved(picture));
    }
}
