/*
 * Holds a final MainActivity reference and forwards each click's view unchanged; any ad or
 * purchase state is read and changed only inside the activity method.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the Remove Ads button to MainActivity.onRemoveAdsClicked.
 */
public final class MainActivityRemoveAdsClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityRemoveAdsClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onRemoveAdsClicked(view);
    }
}
