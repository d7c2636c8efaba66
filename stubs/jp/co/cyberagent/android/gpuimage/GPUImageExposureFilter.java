package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's GPUImageExposureFilter: keeps the exposure set on it (in stops, 0 is
 * unchanged).
 */
public class GPUImageExposureFilter extends GPUImageFilter {
    private float exposure;

    public GPUImageExposureFilter(float exposure) {
        this.exposure = exposure;
    }

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }

    public float getExposure() {
        return exposure;
    }
}
