package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick10 of the bound MainActivity.
 */
public final class MainActivityClick10Listener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClick10Listener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick10(view);
    }
}
