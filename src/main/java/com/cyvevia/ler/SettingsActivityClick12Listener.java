package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick12 of the bound SettingsActivity.
 */
public final class SettingsActivityClick12Listener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityClick12Listener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick12(view);
    }
}
