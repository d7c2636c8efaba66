package com.cyvevia.ler;

import android.view.View;

/**
 * Keeps only a View, no activity; on fragment destroy SettingsActivity.hideRemoveAdsIfPurchased
 * receives it.
 */
public final class SettingsActivityRemoveAdsDestroyListener
        implements RemoveAdsFragment.RemoveAdsFragmentDestroyListener {
    public final View view;

    public SettingsActivityRemoveAdsDestroyListener(View view) {
        super();
        this.view = view;
    }

    @Override
    public final void onDestroy() {
        SettingsActivity.hideRemoveAdsIfPurchased(view);
    }
}
