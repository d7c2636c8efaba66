/*
 * Searches for a place from the main screen and checks the pin's info window. The search button
 * starts the places autocomplete screen for a result; the test fills its form, waits for it to
 * finish with RESULT_OK and hands that result back to MainActivity, which drops a pin and later
 * fills in its elevation. Metric units and coordinate type 2 fix the expected text formats.
 */
package com.cyvevia.ler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvevia.ler.utils.AppManager;
import com.google.android.libraries.places.widget.AutocompleteActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.WebServices;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Stops the web services after each test so they do not outlive it.
     */
    @After
    public void tearDown() {
        WebServices.stop();
    }

    @Test
    public void searchDropsAPinShowingThePlaceAndItsElevation() throws Exception {
        WebServices.start();
        // Metric units give the "1609.0 m" altitude text; type 2 gives the decimal-degree form
        // with six places checked below.
        AppManager.getInstance().isMetric = true;
        AppManager.getInstance().cordType = 2;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        AppTestSupport.idleFor(100);

        main.findViewById(R.id.btnSearch).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AutocompleteActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(AutocompleteActivity.class, request.intent).setup().get();
        // The autocomplete content holds a form whose first child is the query field and whose
        // second runs the search.
        ViewGroup form = (ViewGroup) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("denv");
        form.getChildAt(1).performClick();
        // The search runs asynchronously, so the looper is driven until the screen finishes; the
        // assertion fails if it never does.
        assertTrue(AppTestSupport.idleUntil(search::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // Robolectric does not pass results between activities by itself, so the result intent is
        // delivered to MainActivity by hand.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());

        View map = main.findViewById(R.id.map);
        // Waits until the marker's window exists and its altitude text is non-empty, which needs
        // the elevation reply, before reading the other fields.
        assertTrue(AppTestSupport.idleUntil(() -> map.findViewById(R.id.txtAltitude) != null
                && ((TextView) map.findViewById(R.id.txtAltitude)).getText().length() > 0));
        assertEquals("Denver", ((TextView) map.findViewById(R.id.txtName)).getText().toString());
        assertEquals("Denver, CO, USA", ((TextView) map.findViewById(R.id.txtAddress)).getText().toString());
        assertEquals("39.739200°    -104.990300°", ((TextView) map.findViewById(R.id.txtCoordinates)).getText().toString());
        assertEquals("1609.0 m", ((TextView) map.findViewById(R.id.txtAltitude)).getText().toString());
    }
}
