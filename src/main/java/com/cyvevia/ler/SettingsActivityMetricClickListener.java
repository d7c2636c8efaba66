/*
 * Choosing metric is sent to the metric-on handler of the SettingsActivity kept in the final
 * field, the pair that the imperial button also uses.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the metric button to SettingsActivity.onMetricOnClicked.
 */
public final class SettingsActivityMetricClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityMetricClickListener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onMetricOnClicked(view);
    }
}
