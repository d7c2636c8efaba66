package jp.co.cyberagent.android.gpuimage;

import android.hardware.Camera;

/**
 * Stand-in for GPUImage's GPUImage: the renderer behind GPUImageView. setUpCamera starts the
 * camera's preview; nothing is drawn, so the rotation and flips have no effect here.
 */
public class GPUImage {

    public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
        camera.startPreview();
    }
}
