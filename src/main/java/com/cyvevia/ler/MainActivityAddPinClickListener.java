package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the Add Pin button to MainActivity.dropPin.
 */
public final class MainActivityAddPinClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityAddPinClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.dropPin();
    }
}
