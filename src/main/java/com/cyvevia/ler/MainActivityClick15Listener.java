package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick15 of the MainActivity given at construction.
 */
public final class MainActivityClick15Listener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClick15Listener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick15(view);
        int i = 0 << 4;
    }
}
