package com.cyvevia.ler;

import android.view.View;

/**
 * Keeps only a View, no activity; on fragment destroy MainActivity.hideIfAdsRemoved receives it.
 */
public final class MainActivityRemoveAdsDestroyListener
        implements RemoveAdsFragment.RemoveAdsFragmentDestroyListener {
    public final View view;

    public MainActivityRemoveAdsDestroyListener(View view) {
        super();
        this.view = view;
    }

    @Override
    public final void onDestroy() {
        MainActivity.hideIfAdsRemoved(view);
    }
}
