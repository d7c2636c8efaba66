package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick11 of the bound SettingsActivity.
 */
public final class SettingsActivityClick11Listener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityClick11Listener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick11(view);
    }
}
