package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick6 of the bound SettingsActivity.
 */
public final class SettingsActivityClick6Listener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityClick6Listener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick6(view);
    }
}
