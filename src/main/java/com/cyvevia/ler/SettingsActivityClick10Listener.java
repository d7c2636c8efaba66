package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick10 of the bound SettingsActivity.
 */
public final class SettingsActivityClick10Listener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityClick10Listener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick10(view);
    }
}
