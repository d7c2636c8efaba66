package jp.co.cyberagent.android.gpuimage;

import android.opengl.Matrix;

/**
 * Stand-in for GPUImage's GPUImageTransformFilter: keeps the 4x4 transform set on it, the identity
 * until then.
 */
public class GPUImageTransformFilter extends GPUImageFilter {
    private final float[] transform3D = new float[16];

    public GPUImageTransformFilter() {
        Matrix.setIdentityM(transform3D, 0);
    }

    public void setTransform3D(float[] transform3D) {
        System.arraycopy(transform3D, 0, this.transform3D, 0, 16);
    }

    public float[] getTransform3D() {
        return transform3D;
    }
}
