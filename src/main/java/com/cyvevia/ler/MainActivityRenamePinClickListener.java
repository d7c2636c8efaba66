package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the pin sheet's Rename button to MainActivity.showNameDialog.
 */
public final class MainActivityRenamePinClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityRenamePinClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showNameDialog();
    }
}
