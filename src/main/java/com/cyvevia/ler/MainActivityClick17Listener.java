package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick17 of the bound MainActivity.
 */
public final class MainActivityClick17Listener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClick17Listener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick17(view);
    }
}
