/*
 * Shows and edits app preferences kept in the AppManager singleton: north reference, measurement
 * units, coordinate format, and watermark on or off. Each choice is a pair or trio of TextViews;
 * every click handler sets one AppManager field and calls reloadData, which repaints the highlight
 * on all options from the current values. Changes stay in memory until onPause saves them. The
 * screen also opens RemoveAdsFragment as an overlay and launches rating, support email and share
 * intents. onCreate must run findViews before initListeners and reloadData, because both use the
 * fields it fills.
 */
package com.cyvevia.ler;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvevia.ler.utils.AppManager;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Option buttons read from the layout in findViews; each one is highlighted when its value is
     * the current one.
     */
    private TextView btnMagnetic, btnTrue, btnImperial, btnMetric, btnDegree1, btnDegree2, btnDegree3, btnOn, btnOff;

    /**
     * Background for the selected option; unselected options are transparent.
     */
    private int bgSelectedColor = Color.parseColor("#303741");

    private void findViews() {
        btnMagnetic = (TextView) findViewById(R.id.btnMagnetic);
        btnTrue = (TextView) findViewById(R.id.btnTrue);
        btnImperial = (TextView) findViewById(R.id.btnImperial);
        btnMetric = (TextView) findViewById(R.id.btnMetric);
        btnDegree1 = (TextView) findViewById(R.id.btnDegree1);
        btnDegree2 = (TextView) findViewById(R.id.btnDegree2);
        btnDegree3 = (TextView) findViewById(R.id.btnDegree3);
        btnOn = (TextView) findViewById(R.id.btnOn);
        btnOff = (TextView) findViewById(R.id.btnOff);

        // An ad-free state from either a purchase or a watched rewarded video hides the remove-ads
        // entry.
        boolean isPayed = AppManager.getInstance().isAdsRemovedWithRewardedVideo() || AppManager.getInstance().isAdsRemoved;
        if(isPayed){
            findViewById(R.id.btnRemoveAds).setVisibility(View.GONE);
        }
    }

    /**
     * Each listener object holds this activity and forwards the click to the matching onXxxClicked
     * method below.
     */
    private void initListeners() {
        findViewById(R.id.btnRemoveAds).setOnClickListener(new SettingsActivityRemoveAdsClickListener(this));
        findViewById(R.id.btnBack).setOnClickListener(new SettingsActivityBackClickListener(this));
        findViewById(R.id.btnRateApp).setOnClickListener(new SettingsActivityRateAppClickListener(this));
        findViewById(R.id.btnSupport).setOnClickListener(new SettingsActivitySupportClickListener(this));
        findViewById(R.id.btnTellAFriend).setOnClickListener(new SettingsActivityTellAFriendClickListener(this));
        btnMagnetic.setOnClickListener(new SettingsActivityMagneticClickListener(this));
        btnTrue.setOnClickListener(new SettingsActivityTrueNorthClickListener(this));
        btnImperial.setOnClickListener(new SettingsActivityImperialClickListener(this));
        btnMetric.setOnClickListener(new SettingsActivityMetricClickListener(this));
        btnDegree1.setOnClickListener(new SettingsActivityDegree1ClickListener(this));
        btnDegree2.setOnClickListener(new SettingsActivityDegree2ClickListener(this));
        btnDegree3.setOnClickListener(new SettingsActivityDegree3ClickListener(this));
        btnOn.setOnClickListener(new SettingsActivityWatermarkOnClickListener(this));
        btnOff.setOnClickListener(new SettingsActivityWatermarkOffClickListener(this));
    }

    /**
     * Static and given the view directly, so it can be called without an activity instance, such
     * as after the remove-ads overlay closes.
     */
    static void hideRemoveAdsIfPurchased(View buttonRemoveAds) {
        boolean isPayed = AppManager.getInstance().isAdsRemovedWithRewardedVideo() || AppManager.getInstance().isAdsRemoved;
        if(isPayed){
            buttonRemoveAds.setVisibility(View.GONE);
        }
    }

    /**
     * Each boolean pair gets exactly one highlighted button. A cordType outside 0 to 2 leaves all
     * three degree buttons transparent.
     */
    private void reloadData() {
        btnMagnetic.setBackgroundColor(!AppManager.getInstance().isTrueNorth ? bgSelectedColor : Color.TRANSPARENT);
        btnTrue.setBackgroundColor(AppManager.getInstance().isTrueNorth ? bgSelectedColor : Color.TRANSPARENT);
        btnImperial.setBackgroundColor(!AppManager.getInstance().isMetric ? bgSelectedColor : Color.TRANSPARENT);
        btnMetric.setBackgroundColor(AppManager.getInstance().isMetric ? bgSelectedColor : Color.TRANSPARENT);
        btnDegree1.setBackgroundColor(AppManager.getInstance().cordType == 0 ? bgSelectedColor : Color.TRANSPARENT);
        btnDegree2.setBackgroundColor(AppManager.getInstance().cordType == 1 ? bgSelectedColor : Color.TRANSPARENT);
        btnDegree3.setBackgroundColor(AppManager.getInstance().cordType == 2 ? bgSelectedColor : Color.TRANSPARENT);
        btnOn.setBackgroundColor(AppManager.getInstance().includeWatermark ? bgSelectedColor : Color.TRANSPARENT);
        btnOff.setBackgroundColor(!AppManager.getInstance().includeWatermark ? bgSelectedColor : Color.TRANSPARENT);
    }

    /**
     * The fragment is added over the settings rather than replacing them. The back stack entry
     * lets the fragment's onBackPressed pop it. The destroy listener keeps the clicked button so it can be
     * hidden afterwards.
     */
    public void onAddRemovalClicked(View view) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.adRemovalContainer,
                RemoveAdsFragment.getInstance(new SettingsActivityRemoveAdsDestroyListener(view))
        ).addToBackStack("")
                .commit();
    }

    public void onDegree1Clicked(View view) {
        // Coordinate format codes: 0, 1 and 2 map to the three degree buttons in reloadData.
        AppManager.getInstance().cordType = 0;
        reloadData();
    }

    public void onDegree2Clicked(View view) {
        AppManager.getInstance().cordType = 1;
        reloadData();
    }

    public void onDegree3Clicked(View view) {
        AppManager.getInstance().cordType = 2;
        reloadData();
    }

    public void onWatermarkOnClicked(View view) {
        AppManager.getInstance().includeWatermark = true;
        reloadData();
    }

    public void onWatermarkOffClicked(View view) {
        AppManager.getInstance().includeWatermark = false;
        reloadData();
    }

    public void onBackClicked(View view) {
        finish();
    }

    public void onRateClicked(View view) {
        try {
            // market: URIs need an installed store app; when none can handle it, the exception is
            // only logged and nothing is shown to the user.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cyvevia.ler")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onSupportClicked(View view) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@compass-app.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        // The message/rfc822 type narrows the targets to email apps; if there are none,
        // startActivity throws and a toast is shown with the application context.
        emailIntent.setType("message/rfc822");
        try {
            startActivity(emailIntent);
        } catch (Exception e1) {
            Toast.makeText(NVApplication.getContext(), "There are no email clients installed.", Toast.LENGTH_LONG).show();
        }
    }

    public void onTellFriendClicked(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey! I found great app. I think you'll enjoy it!\n\n" +
                "https://play.google.com/store/apps/details?id=com.cyvevia.ler");
        sendIntent.setType("text/plain");
        // The chooser makes the user pick a sharing app each time instead of using a saved
        // default.
        startActivity(Intent.createChooser(sendIntent, "Share Compass Pro"));
    }

    public void onTrueNorthOffClicked(View view) {
        AppManager.getInstance().isTrueNorth = false;
        reloadData();
    }

    public void onTrueNorthOnClicked(View view) {
        AppManager.getInstance().isTrueNorth = true;
        reloadData();
    }

    public void onMetricOffClicked(View view) {
        AppManager.getInstance().isMetric = false;
        reloadData();
    }

    public void onMetricOnClicked(View view) {
        AppManager.getInstance().isMetric = true;
        reloadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_settings);

        findViews();
        initListeners();
        reloadData();

        // Asks the application, through a local broadcast, to show an ad when this screen opens.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(NVApplication.SHOW_AD));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves every setting changed by the click handlers, so leaving the screen in any way
        // persists them.
        AppManager.getInstance().save();
    }
}
