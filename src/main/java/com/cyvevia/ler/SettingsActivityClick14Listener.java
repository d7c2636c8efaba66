package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick14 of the bound SettingsActivity.
 */
public final class SettingsActivityClick14Listener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityClick14Listener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick14(view);
    }
}
