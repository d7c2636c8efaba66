/*
 * Holds the LibraryActivity passed to its constructor and forwards each click, with the clicked
 * view, to it; the listener keeps no other state.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the Back button to LibraryActivity.onBackClicked.
 */
public final class LibraryActivityBackClickListener implements View.OnClickListener {
    public final LibraryActivity activity;

    public LibraryActivityBackClickListener(LibraryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackClicked(view);
    }
}
