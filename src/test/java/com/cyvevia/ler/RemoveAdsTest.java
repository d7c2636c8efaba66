/*
 * Drives the remove-ads flows through real activities and checks both the AppManager singleton and
 * the "settings" shared preferences it writes. The first test takes the rewarded-video route from
 * the main screen and then confirms a newly opened gallery keeps its banner hidden. The second
 * probes each edge of the 24-hour reward window. The third walks the purchase screen, then feeds
 * purchase updates straight into the fragment's billing manager. Every test relies on the @Before
 * reset so the singleton starts unpaid.
 */
package com.cyvevia.ler;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.cyvevia.ler.utils.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import standin.WebServices;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {
    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;
    /**
     * The activities under test read this same singleton, so assignments to it change what they
     * show.
     */
    private final AppManager m = AppManager.getInstance();

    /**
     * Clears both ways of being ad-free, so a reward or purchase granted in one test cannot hide
     * the remove-ads button in the next.
     */
    @Before
    public void unpaid() {
        m.isAdsRemoved = false;
        m.rewardedAdWatchedTime = 0;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Runs every task queued on the main looper; clicks post their UI changes there, so assertions
     * that follow a click need this first.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardedVideoFromMainHidesRemoveAdsAndStopsBannerAds() {
        WebServices.start();
        // Location is granted up front so MainActivity shows its normal screen instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View btnRemoveAds = main.findViewById(R.id.btnRemoveAds);
        assertEquals(View.VISIBLE, btnRemoveAds.getVisibility());
        btnRemoveAds.performClick();
        idle();
        View video = main.findViewById(R.id.videoBtn);
        // The video option is preselected when the remove-ads panel opens, so one click on it is
        // enough.
        assertTrue(video.isSelected());
        // Bracketing the click with timestamps checks that the stored time is the moment of the
        // reward, not zero or a stale value.
        long before = System.currentTimeMillis();
        video.performClick();
        idle();
        long rewardedAt = prefs().getLong("rewardedAdWatchedTime", 0);
        assertTrue(rewardedAt >= before && rewardedAt <= System.currentTimeMillis());
        assertEquals(View.GONE, btnRemoveAds.getVisibility());
        // The panel holding the video button is removed from the hierarchy, not just hidden.
        assertNull(main.findViewById(R.id.videoBtn));
        assertFalse(main.isFinishing());
        // A freshly built gallery reads the reward from AppManager, so its banner starts gone.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertEquals(View.GONE, gallery.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void rewardLastsTwentyFourHours() {
        // After the reset, a watched time of 0 lies far outside the window.
        assertFalse(m.isAdsRemovedWithRewardedVideo());
        // A time in the future does not count, so setting the clock back cannot stretch the
        // reward.
        m.rewardedAdWatchedTime = System.currentTimeMillis() + MINUTE;
        assertFalse(m.isAdsRemovedWithRewardedVideo());
        // Watched 24 hours minus a minute ago is still inside; exactly 24 hours ago is outside, so
        // the window is open at its old end.
        m.rewardedAdWatchedTime = System.currentTimeMillis() - DAY + MINUTE;
        assertTrue(m.isAdsRemovedWithRewardedVideo());
        m.rewardedAdWatchedTime = System.currentTimeMillis() - DAY;
        assertFalse(m.isAdsRemovedWithRewardedVideo());
        // With the reward expired, the settings screen offers the button again.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btnRemoveAds).getVisibility());
    }

    @Test
    public void purchaseIsUnpaidUntilTheTestDeliversAPaidOne() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View btnRemoveAds = settings.findViewById(R.id.btnRemoveAds);
        btnRemoveAds.performClick();
        idle();
        assertEquals("Remove ads for $1.99 USD", ((TextView) settings.findViewById(R.id.paymentLbl)).getText().toString());
        settings.findViewById(R.id.paymentBtn).performClick();
        idle();
        // The payment click cannot complete a purchase here, so the error toast shows and nothing
        // is paid.
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());

        Object fragment = settings.getSupportFragmentManager().findFragmentById(R.id.adRemovalContainer);
        // The fragment keeps its billing manager private; reflection hands the test the very
        // instance the screen uses, so updates fed in reach the UI.
        Field field = RemoveAdsFragment.class.getDeclaredField("billingManager");
        field.setAccessible(true);
        BillingManager billing = (BillingManager) field.get(fragment);
        // Neither of these two updates pays: one has result code 0 but purchase state 2, the other
        // state 1 but result code 1.
        billing.onPurchasesUpdated(new BillingResult(0), Collections.singletonList(
                new Purchase("{\"purchaseToken\":\"t\",\"purchaseState\":2}", "")));
        billing.onPurchasesUpdated(new BillingResult(1), Collections.singletonList(
                new Purchase("{\"purchaseToken\":\"t\",\"purchaseState\":1}", "")));
        idle();
        assertFalse(m.isAdsRemoved);
        assertEquals(View.VISIBLE, btnRemoveAds.getVisibility());
        assertTrue(settings.findViewById(R.id.paymentBtn).isShown());

        // Result code 0 together with purchase state 1 is the combination that removes ads, in
        // memory, in preferences and on screen.
        billing.onPurchasesUpdated(new BillingResult(0), Collections.singletonList(
                new Purchase("{\"purchaseToken\":\"t\",\"purchaseState\":1}", "")));
        idle();
        assertTrue(m.isAdsRemoved);
        assertTrue(prefs().getBoolean("isAdsRemoved", false));
        assertEquals(View.GONE, btnRemoveAds.getVisibility());
        // The payment panel is torn down, so its button leaves the view tree.
        assertNull(settings.findViewById(R.id.paymentBtn));
    }
}
