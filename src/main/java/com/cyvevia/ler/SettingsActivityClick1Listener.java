package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick1 of the bound SettingsActivity.
 */
public final class SettingsActivityClick1Listener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityClick1Listener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick1(view);
    }
}
