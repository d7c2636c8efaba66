/*
 * Feeds JsonUtils null, an odd-length coordinate array and a mixed array, and checks that no
 * position is dropped.
 */
package com.cyvevia.ler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvevia.ler.utils.JsonUtils;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** JsonUtils with bad input; the round trip through a Track row is in the track tests. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {
    @Test
    public void badInputKeepsItsPlaceAsNaNOrNull() throws Exception {
        // Null input gives an empty array, not null.
        assertEquals("[]", JsonUtils.toJsonArray(null).toString());

        // Numbers are read in lat,lng pairs. The third number has no partner, so it becomes a
        // point at 3.5 with a NaN longitude instead of being lost.
        List<LatLng> odd = JsonUtils.toLatLngList(new JSONArray("[1.5,2.5,3.5]"));
        assertEquals(2, odd.size());
        assertEquals(3.5, odd.get(1).latitude, 0);
        assertEquals(Double.NaN, odd.get(1).longitude, 0);

        // A non-object element keeps its index as null, so the list stays as long as the array.
        ArrayList<JSONObject> mixed = JsonUtils.toList(new JSONArray("[{\"name\":\"Hut\"},5]"));
        assertEquals(2, mixed.size());
        assertEquals("Hut", mixed.get(0).getString("name"));
        assertNull(mixed.get(1));
    }
}
