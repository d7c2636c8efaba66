package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick0 of the bound RemoveAdsFragment.
 */
public final class RemoveAdsFragmentClick0Listener implements View.OnClickListener {
    public final RemoveAdsFragment fragment;

    public RemoveAdsFragmentClick0Listener(RemoveAdsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.handleClick0(view);
    }
}
