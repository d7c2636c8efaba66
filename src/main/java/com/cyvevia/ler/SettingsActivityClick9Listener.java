package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick9 of the bound SettingsActivity.
 */
public final class SettingsActivityClick9Listener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityClick9Listener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick9(view);
    }
}
