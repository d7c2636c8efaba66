/*
 * Forwards every click on the sheet, with the clicked view, to the MainActivity held in its final
 * field, doing no work of its own in between.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the pin sheet to MainActivity.onSheetClicked.
 */
public final class MainActivitySheetClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivitySheetClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onSheetClicked(view);
    }
}
