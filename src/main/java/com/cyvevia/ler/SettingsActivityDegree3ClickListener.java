package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the third coordinate format button to SettingsActivity.onDegree3Clicked.
 */
public final class SettingsActivityDegree3ClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityDegree3ClickListener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onDegree3Clicked(view);
    }
}
