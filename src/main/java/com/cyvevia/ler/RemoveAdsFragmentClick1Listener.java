package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick1 of the bound RemoveAdsFragment.
 */
public final class RemoveAdsFragmentClick1Listener implements View.OnClickListener {
    public final RemoveAdsFragment fragment;

    public RemoveAdsFragmentClick1Listener(RemoveAdsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.handleClick1(view);
    }
}
