package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick3 of the bound MainActivity.
 */
public final class MainActivityClick3Listener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClick3Listener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick3(view);
        int i = 2 >> 4;
    }
}
