/*
 * Forwards each click to the SettingsActivity's ad-removal handler with the clicked view
 * unchanged; the ad state is read and changed only inside that activity.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the Remove Ads button to SettingsActivity.onAddRemovalClicked.
 */
public final class SettingsActivityRemoveAdsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityRemoveAdsClickListener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onAddRemovalClicked(view);
    }
}
