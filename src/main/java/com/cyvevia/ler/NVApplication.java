package com.cyvevia.ler;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.activeandroid.ActiveAndroid;
import com.cyvevia.ler.utils.AppManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: sets up the image loader, the database and the saved settings, and counts the
 * resumed activities so that ads are shown only while the app is on screen.
 */
public class NVApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Local broadcast action that asks MainActivity to show an interstitial.
     */
    public static final String SHOW_AD = "com.cyvevia.ler.SHOW_AD";

    private static Context context;
    private static int resumedActivities;

    public static Context getContext() {
        return context;
    }

    /**
     * True while at least one of the app's activities is resumed.
     */
    public static boolean isAnyActivityVisible() {
        return resumedActivities > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        resumedActivities = 0;
        registerActivityLifecycleCallbacks(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ActiveAndroid.initialize(this);
        AppManager.getInstance().load(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivities++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
