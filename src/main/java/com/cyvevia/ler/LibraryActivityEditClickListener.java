/*
 * Keeps a final reference to the LibraryActivity it was built with and passes every click's view
 * straight through, so all handling happens in that activity.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the Edit button to LibraryActivity.onEditClicked.
 */
public final class LibraryActivityEditClickListener implements View.OnClickListener {
    public final LibraryActivity activity;

    public LibraryActivityEditClickListener(LibraryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onEditClicked(view);
    }
}
