package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the first coordinate format button to SettingsActivity.onDegree1Clicked.
 */
public final class SettingsActivityDegree1ClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityDegree1ClickListener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onDegree1Clicked(view);
    }
}
