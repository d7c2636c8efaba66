package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick2 of the bound SettingsActivity.
 */
public final class SettingsActivityClick2Listener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityClick2Listener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick2(view);
    }
}
