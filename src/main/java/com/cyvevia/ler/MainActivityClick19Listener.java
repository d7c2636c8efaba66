package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick19 of the bound MainActivity.
 */
public final class MainActivityClick19Listener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClick19Listener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick19(view);
    }
}
