/*
 * Passes the exception from a failed location-settings task to the bound MainActivity's
 * handleLocationSettingsFailed without inspecting or wrapping it.
 */
package com.cyvevia.ler;

import com.google.android.gms.tasks.OnFailureListener;

public final class MainActivityLocationSettingsFailureListener implements OnFailureListener {
    public final MainActivity activity;

    public MainActivityLocationSettingsFailureListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception exception) {
        activity.handleLocationSettingsFailed(exception);
    }
}
