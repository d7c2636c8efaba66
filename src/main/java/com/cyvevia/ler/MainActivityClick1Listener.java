package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick1 of the bound MainActivity.
 */
public final class MainActivityClick1Listener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClick1Listener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick1(view);
    }
}
