package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to the bound LibraryActivity's handleClick0.
 */
public final class LibraryActivityFirstClickListener implements View.OnClickListener {
    public final LibraryActivity activity;

    public LibraryActivityFirstClickListener(LibraryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick0(view);
    }
}
