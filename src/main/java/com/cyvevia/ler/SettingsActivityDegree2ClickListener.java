package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the second coordinate format button to SettingsActivity.onDegree2Clicked.
 */
public final class SettingsActivityDegree2ClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityDegree2ClickListener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onDegree2Clicked(view);
    }
}
