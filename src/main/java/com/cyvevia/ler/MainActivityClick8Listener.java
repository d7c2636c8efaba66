package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick8 of the bound MainActivity.
 */
public final class MainActivityClick8Listener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClick8Listener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick8(view);
    }
}
