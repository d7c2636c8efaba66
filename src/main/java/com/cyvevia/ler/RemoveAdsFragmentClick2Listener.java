package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the attached view to handleClick2 of the bound RemoveAdsFragment.
 */
public final class RemoveAdsFragmentClick2Listener implements View.OnClickListener {
    public final RemoveAdsFragment fragment;

    public RemoveAdsFragmentClick2Listener(RemoveAdsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.handleClick2(view);
    }
}
