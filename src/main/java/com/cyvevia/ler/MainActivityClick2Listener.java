package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick2 of the bound MainActivity.
 */
public final class MainActivityClick2Listener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClick2Listener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick2(view);
    }
}
