/*
 * A stateless relay around a SettingsActivity fixed at construction: every click on the button
 * goes straight to the support handler along with its view.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the Support button to SettingsActivity.onSupportClicked.
 */
public final class SettingsActivitySupportClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivitySupportClickListener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onSupportClicked(view);
    }
}
