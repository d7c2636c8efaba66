package com.cyvevia.ler.utils;

import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;

/**
 * Helpers for the camera's GPUImage filters.
 */
public class GPUImageFilterTools {

    /**
     * Turns the exposure seek bar's progress into the exposure filter's value. Progress runs
     * -100..100 and maps linearly onto the filter's range -10..10, so progress 0 is the neutral
     * exposure 0 the camera's filter starts with (e.g. 25 gives 2.5).
     */
    public static class FilterAdjuster {
        private static final float MAX_EXPOSURE = 10f;
        private static final int MAX_PROGRESS = 100;
        private final GPUImageExposureFilter filter;

        public FilterAdjuster(GPUImageExposureFilter filter) {
            this.filter = filter;
        }

        public void adjust(int progress) {
            filter.setExposure(progress * MAX_EXPOSURE / MAX_PROGRESS);
        }
    }
}
