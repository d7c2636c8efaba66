package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick7 of the bound MainActivity.
 */
public final class MainActivityClick7Listener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClick7Listener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick7(view);
    }
}
