package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the track End button to MainActivity.onEndClicked.
 */
public final class MainActivityEndClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityEndClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onEndClicked(view);
    }
}
