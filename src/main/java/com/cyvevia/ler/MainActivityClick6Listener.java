package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick6 of the bound MainActivity.
 */
public final class MainActivityClick6Listener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClick6Listener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick6(view);
    }
}
