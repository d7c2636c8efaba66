package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick13 of the bound SettingsActivity.
 */
public final class SettingsActivityClick13Listener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityClick13Listener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick13(view);
    }
}
