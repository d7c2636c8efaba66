package com.cyvevia.ler.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.GeomagneticField;
import android.util.TypedValue;
import android.widget.Toast;

import com.cyvevia.ler.NVApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide state: the user's settings (saved in SharedPreferences), the ad state, the clock of the
 * track being recorded, the screen width, the latest geomagnetic field and small display helpers.
 */
public class AppManager {
    /**
     * A watched rewarded video removes ads for 24 hours from the moment of the reward.
     */
    private static final long REWARD_PERIOD_MS = 24 * 60 * 60 * 1000L;
    private static final String PREFS = "settings";

    private static AppManager instance;

    public boolean isMetric = true;
    /**
     * Coordinate format: 0 degrees-minutes-seconds, 1 degrees and decimal minutes, 2 decimal degrees.
     */
    public int cordType;
    public boolean isTrueNorth;
    public boolean includeWatermark = true;
    public boolean isAdsRemoved;
    /**
     * When the last rewarded video was completed, in epoch milliseconds; 0 when never.
     */
    public long rewardedAdWatchedTime;
    /**
     * Whether the splash screen's interstitial was shown.
     */
    public boolean isAdShowed;
    public int screenWidth;
    /**
     * Field at the latest fix; gives the declination for true north. Null until the first fix.
     */
    public GeomagneticField geomagneticField;

    /**
     * Start of the track being recorded in epoch milliseconds, 0 when no track is running.
     */
    private long startTime;
    /**
     * Time the clock spent paused, left out of the elapsed time; cleared for each new track.
     */
    private long pausedTime;

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * Reads the saved settings; NVApplication calls this at start.
     */
    public void load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        isMetric = prefs.getBoolean("isMetric", true);
        cordType = prefs.getInt("cordType", 0);
        isTrueNorth = prefs.getBoolean("isTrueNorth", false);
        includeWatermark = prefs.getBoolean("includeWatermark", true);
        isAdsRemoved = prefs.getBoolean("isAdsRemoved", false);
        rewardedAdWatchedTime = prefs.getLong("rewardedAdWatchedTime", 0);
    }

    public void save() {
        NVApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("isMetric", isMetric)
                .putInt("cordType", cordType)
                .putBoolean("isTrueNorth", isTrueNorth)
                .putBoolean("includeWatermark", includeWatermark)
                .putBoolean("isAdsRemoved", isAdsRemoved)
                .putLong("rewardedAdWatchedTime", rewardedAdWatchedTime)
                .apply();
    }

    /**
     * True only within REWARD_PERIOD_MS after the last rewarded video.
     */
    public boolean isAdsRemovedWithRewardedVideo() {
        long sinceReward = System.currentTimeMillis() - rewardedAdWatchedTime;
        return sinceReward >= 0 && sinceReward < REWARD_PERIOD_MS;
    }

    /**
     * Starts the track clock now.
     */
    public void startDate() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Clears the track's start, so the clock reads zero until the next start.
     */
    public void releaseDate() {
        startTime = 0;
    }

    public void resetPausedTime() {
        pausedTime = 0;
    }

    public long elapsedTimeInMilliSeconds() {
        return startTime == 0 ? 0 : System.currentTimeMillis() - startTime - pausedTime;
    }

    public float elapsedTimeHours() {
        return getHours(elapsedTimeInMilliSeconds());
    }

    /**
     * The track time as "HH:mm:ss", e.g. 3725000 ms gives "01:02:05".
     */
    public String elapsedTime() {
        long seconds = elapsedTimeInMilliSeconds() / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public float getHours(long milliSeconds) {
        return milliSeconds / 3600000f;
    }

    /**
     * The current date and time, used as a new track's name, e.g. "Mar 05, 2024 14:30".
     */
    public String currentDate() {
        return new SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.US).format(new Date());
    }

    public void initScreenWidthAndHeight(Activity activity) {
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }

    public float pxFromDp(float dp) {
        return dp * NVApplication.getContext().getResources().getDisplayMetrics().density;
    }

    public float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                NVApplication.getContext().getResources().getDisplayMetrics());
    }

    public void showAToast(String text) {
        Toast.makeText(NVApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
