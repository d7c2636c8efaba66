/*
 * Unlike most of these click adapters it drops the clicked view, because clickSearch takes no
 * argument; the MainActivity is fixed at construction.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the Search button to MainActivity.clickSearch.
 */
public final class MainActivitySearchClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivitySearchClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.clickSearch();
    }
}
