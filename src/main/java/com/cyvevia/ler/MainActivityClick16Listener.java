package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick16 of the bound MainActivity.
 */
public final class MainActivityClick16Listener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClick16Listener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick16(view);
    }
}
