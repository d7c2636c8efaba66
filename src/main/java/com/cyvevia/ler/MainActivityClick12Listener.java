package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick12 of the bound MainActivity.
 */
public final class MainActivityClick12Listener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClick12Listener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick12(view);
    }
}
