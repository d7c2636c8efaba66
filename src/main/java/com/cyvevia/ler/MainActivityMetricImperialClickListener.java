/*
 * Forwards each click with its view to the MainActivity held in a final field; whether and how the
 * units change is decided entirely by that activity method.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the metric/imperial toggle to MainActivity.onMetricImperialClicked.
 */
public final class MainActivityMetricImperialClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityMetricImperialClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onMetricImperialClicked(view);
    }
}
