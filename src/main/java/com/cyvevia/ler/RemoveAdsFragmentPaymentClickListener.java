/*
 * Keeps a final reference to the RemoveAdsFragment and forwards each click with its view; the
 * purchase flow is started and handled only inside the fragment.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the payment button to RemoveAdsFragment.onPaymentClicked.
 */
public final class RemoveAdsFragmentPaymentClickListener implements View.OnClickListener {
    public final RemoveAdsFragment fragment;

    public RemoveAdsFragmentPaymentClickListener(RemoveAdsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onPaymentClicked(view);
    }
}
