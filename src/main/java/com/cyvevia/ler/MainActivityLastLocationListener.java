/*
 * Hands the completed last-location Task itself to the bound MainActivity's handleLastLocation.
 * That leaves success, failure and a null location for that method.
 */
package com.cyvevia.ler;

import android.location.Location;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class MainActivityLastLocationListener implements OnCompleteListener<Location> {
    public final MainActivity activity;

    public MainActivityLastLocationListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<Location> task) {
        activity.handleLastLocation(task);
    }
}
