package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick20 of the bound MainActivity.
 */
public final class MainActivityClick20Listener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClick20Listener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick20(view);
    }
}
