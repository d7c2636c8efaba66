/*
 * Adds no logic of its own: each click hands the clicked view to the MainActivity stored at
 * construction, so behaviour changes belong in the activity.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the Camera button to MainActivity.onCameraClicked.
 */
public final class MainActivityCameraClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityCameraClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onCameraClicked(view);
    }
}
