/*
 * Choosing magnetic north is routed to the true-north-off handler of the stored SettingsActivity,
 * so north is treated as one on/off choice there.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the magnetic north button to SettingsActivity.onTrueNorthOffClicked.
 */
public final class SettingsActivityMagneticClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityMagneticClickListener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onTrueNorthOffClicked(view);
    }
}
