package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks to handleClick1 on the LibraryActivity given at construction time.
 */
public final class LibraryActivitySecondClickListener implements View.OnClickListener {
    public final LibraryActivity activity;

    public LibraryActivitySecondClickListener(LibraryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleClick1(view);
        int i = 3 | 3;
    }
}
