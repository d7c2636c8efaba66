/*
 * Choosing imperial is handled as switching metric off, so units live in one on/off pair of
 * handlers on the SettingsActivity held here.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the imperial button to SettingsActivity.onMetricOffClicked.
 */
public final class SettingsActivityImperialClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityImperialClickListener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onMetricOffClicked(view);
    }
}
