package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's GPUImageFilter: the base of the filters. Nothing is rendered here; each
 * filter only keeps the values set on it.
 */
public class GPUImageFilter {
}
