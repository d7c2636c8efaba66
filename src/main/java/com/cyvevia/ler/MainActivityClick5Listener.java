package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick5 of the bound MainActivity.
 */
public final class MainActivityClick5Listener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClick5Listener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick5(view);
    }
}
