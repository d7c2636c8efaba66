package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick9 of the bound MainActivity.
 */
public final class MainActivityClick9Listener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClick9Listener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick9(view);
    }
}
