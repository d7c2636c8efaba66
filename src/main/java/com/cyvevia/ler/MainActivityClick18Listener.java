package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick18 of the bound MainActivity.
 */
public final class MainActivityClick18Listener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClick18Listener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick18(view);
    }
}
