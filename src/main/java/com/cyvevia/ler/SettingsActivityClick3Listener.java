package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick3 of the bound SettingsActivity.
 */
public final class SettingsActivityClick3Listener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityClick3Listener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick3(view);
    }
}
