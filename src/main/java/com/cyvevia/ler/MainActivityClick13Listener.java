package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick13 of the bound MainActivity.
 */
public final class MainActivityClick13Listener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClick13Listener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick13(view);
    }
}
