/*
 * Keeps the SettingsActivity it was built with and passes each click and its view to that
 * activity, which does all of the rating work.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the Rate App button to SettingsActivity.onRateClicked.
 */
public final class SettingsActivityRateAppClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityRateAppClickListener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onRateClicked(view);
    }
}
