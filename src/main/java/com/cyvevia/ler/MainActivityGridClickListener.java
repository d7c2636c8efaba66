/*
 * A thin adapter that keeps the MainActivity given to its constructor and forwards every click,
 * view included, without checks or state of its own.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the grid button to MainActivity.onGridClicked.
 */
public final class MainActivityGridClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityGridClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onGridClicked(view);
    }
}
