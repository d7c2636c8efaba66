/*
 * Relays every click and its view to the RemoveAdsFragment given at construction, which alone runs
 * the video and records any reward it grants.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the video button to RemoveAdsFragment.onVideoClicked.
 */
public final class RemoveAdsFragmentVideoClickListener implements View.OnClickListener {
    public final RemoveAdsFragment fragment;

    public RemoveAdsFragmentVideoClickListener(RemoveAdsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onVideoClicked(view);
    }
}
