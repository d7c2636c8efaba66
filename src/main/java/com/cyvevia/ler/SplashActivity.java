/*
 * Shows a splash screen, then opens either the main screen or the permissions screen. Users
 * without either ad-free flag get an interstitial load together with a 5-second timer, and the
 * first of these to happen moves on: the ad is closed, it fails to load, or the timer ends. Users
 * with an ad-free flag instead get a 2-second delayed runnable. openMainActivity cancels the timer
 * and detaches the ad listener before starting the next screen, so the other triggers are stopped.
 * AppManager.isAdShowed records whether the interstitial was shown.
 */
package com.cyvevia.ler;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.WindowManager;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cyvevia.ler.utils.AppManager;

public class SplashActivity extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;
    private CountDownTimer timer;
    private final Handler handler = new Handler();

    private void initAdMob() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                openMainActivity();
            }

            @Override
            public void onAdFailedToLoad(int p0) {
                super.onAdFailedToLoad(p0);
                // Marks the ad as not shown before moving on; the error code is ignored.
                AppManager.getInstance().isAdShowed = false;
                openMainActivity();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad is shown only if some app activity is visible. Otherwise it stays loaded
                // and the timer keeps running, so either onResume or the timer moves on later.
                if (NVApplication.isAnyActivityVisible()) {
                    AppManager.getInstance().isAdShowed = true;
                    mInterstitialAd.show();
                    // Setting the field to null keeps openMainActivity and onResume from touching
                    // the shown ad; the listener stays attached to the ad, so onAdClosed still
                    // opens the next screen.
                    mInterstitialAd = null;
                    timer.cancel();
                }
            }
        });

        loadAds();
    }

    private void loadAds() {
        // Skips a second load while one is pending or done, so the timer is created only alongside
        // a real load.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);

            // Fall through to the main screen if no ad shows up within 5 seconds
            timer = new CountDownTimer(5000, 5000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    AppManager.getInstance().isAdShowed = false;
                    openMainActivity();
                }
            };
            timer.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        boolean isPayed = AppManager.getInstance().isAdsRemovedWithRewardedVideo() || AppManager.getInstance().isAdsRemoved;
        if(!isPayed){
            initAdMob();
        } else {
            // Users who are ad-free skip the ad and move on after 2000 ms.
            handler.postDelayed(new SplashActivityOpenMainRunnable(this), 2000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Case: the ad finished loading while the app was in the background, so it was not shown.
        // On return the splash moves straight on instead of showing it late.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            openMainActivity();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before it moves on stops the timer, the delayed start and the ad
        // from opening the next screen anyway.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(new AdListener() { });
        }
        super.onDestroy();
    }

    void openMainActivity() {
        // Cancelled so the timer cannot open the next screen a second time, and the ad dropped so
        // that a late load neither shows over that screen nor opens it again.
        if (timer != null) {
            timer.cancel();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(new AdListener() { });
            mInterstitialAd = null;
        }
        // Both coarse and fine location must be granted to go straight to the main screen; if
        // either is missing, the permissions screen opens.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK removes the splash from the task, so pressing back
            // from the next screen does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }else {
            Intent intent = new Intent(this, PermissionsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
