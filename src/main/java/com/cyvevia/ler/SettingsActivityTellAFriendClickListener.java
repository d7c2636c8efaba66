package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the Tell a Friend button to SettingsActivity.onTellFriendClicked.
 */
public final class SettingsActivityTellAFriendClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityTellAFriendClickListener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onTellFriendClicked(view);
    }
}
