package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick4 of the bound SettingsActivity.
 */
public final class SettingsActivityClick4Listener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityClick4Listener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick4(view);
    }
}
