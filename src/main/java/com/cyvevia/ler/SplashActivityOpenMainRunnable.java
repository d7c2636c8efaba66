package com.cyvevia.ler;

/**
 * When run, opens the next screen through SplashActivity.openMainActivity.
 */
public final class SplashActivityOpenMainRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashActivityOpenMainRunnable(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.openMainActivity();
    }
}
