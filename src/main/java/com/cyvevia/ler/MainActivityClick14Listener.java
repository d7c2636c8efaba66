package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick14 of the bound MainActivity.
 */
public final class MainActivityClick14Listener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClick14Listener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick14(view);
    }
}
