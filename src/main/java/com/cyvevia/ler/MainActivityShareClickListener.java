/*
 * Stores the MainActivity given at construction and hands each click's view to it; what gets
 * shared and how is decided only in the activity.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the Share button to MainActivity.onShareClicked.
 */
public final class MainActivityShareClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityShareClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onShareClicked(view);
    }
}
