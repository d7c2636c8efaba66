package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick7 of the bound SettingsActivity.
 */
public final class SettingsActivityClick7Listener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityClick7Listener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick7(view);
    }
}
