/*
 * Relays each click and its view to the SettingsActivity held in its final field, which turns the
 * watermark off; the watermark On button feeds the opposite handler.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the watermark Off button to SettingsActivity.onWatermarkOffClicked.
 */
public final class SettingsActivityWatermarkOffClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityWatermarkOffClickListener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onWatermarkOffClicked(view);
    }
}
