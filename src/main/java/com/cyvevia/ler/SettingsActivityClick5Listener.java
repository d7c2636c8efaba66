package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick5 of the bound SettingsActivity.
 */
public final class SettingsActivityClick5Listener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityClick5Listener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick5(view);
    }
}
