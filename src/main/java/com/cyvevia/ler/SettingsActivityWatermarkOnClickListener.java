/*
 * Forwards every click with its view to the SettingsActivity given at construction, which turns
 * the watermark on; the Off button feeds the matching opposite handler.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the watermark On button to SettingsActivity.onWatermarkOnClicked.
 */
public final class SettingsActivityWatermarkOnClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityWatermarkOnClickListener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onWatermarkOnClicked(view);
    }
}
