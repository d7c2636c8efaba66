package com.cyvevia.ler;

/**
 * When run, passes the captured activity to the static SplashActivity.handleStart.
 */
public final class SplashActivityRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashActivityRunnable(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        SplashActivity.handleStart(activity);
    }
}
