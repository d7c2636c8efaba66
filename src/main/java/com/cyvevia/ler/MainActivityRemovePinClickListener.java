package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the pin sheet's Remove button to MainActivity.removePin.
 */
public final class MainActivityRemovePinClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityRemovePinClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.removePin();
    }
}
