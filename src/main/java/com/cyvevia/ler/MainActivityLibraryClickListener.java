/*
 * Stores its MainActivity once in a final field and relays each click with the clicked view,
 * leaving all navigation work to the activity method.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the Library button to MainActivity.onLibraryClicked.
 */
public final class MainActivityLibraryClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityLibraryClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onLibraryClicked(view);
    }
}
