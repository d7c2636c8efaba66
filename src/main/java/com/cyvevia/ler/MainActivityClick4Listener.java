package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick4 of the bound MainActivity.
 */
public final class MainActivityClick4Listener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClick4Listener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick4(view);
    }
}
