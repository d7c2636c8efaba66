package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick8 of the bound SettingsActivity.
 */
public final class SettingsActivityClick8Listener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityClick8Listener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick8(view);
    }
}
