/*
 * Holds the RemoveAdsFragment it was created for and routes taps on the backdrop into the
 * fragment's back handler, so both share one exit path.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the backdrop to RemoveAdsFragment.onBackClicked.
 */
public final class RemoveAdsFragmentBackdropClickListener implements View.OnClickListener {
    public final RemoveAdsFragment fragment;

    public RemoveAdsFragmentBackdropClickListener(RemoveAdsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onBackClicked(view);
    }
}
