package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick11 of the bound MainActivity.
 */
public final class MainActivityClick11Listener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClick11Listener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick11(view);
    }
}
