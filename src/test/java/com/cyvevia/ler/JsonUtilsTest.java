package com.cyvevia.ler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.activeandroid.query.Select;
import com.cyvevia.ler.models.Track;
import com.cyvevia.ler.utils.JsonUtils;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** JsonUtils: the route points and pins as a Track row keeps them, and bad input. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {
    @Test
    public void pointsAndPinsRoundTripThroughATrackRow() throws Exception {
        List<LatLng> route = Arrays.asList(new LatLng(46.5213457, 7.1234567), new LatLng(-33.8688, 151.2093), new LatLng(0, 0));
        ArrayList<JSONObject> pins = new ArrayList<>();
        pins.add(new JSONObject().put("lat", 46.52).put("lng", 7.12).put("altitude", 1608.4).put("name", "Hut"));
        pins.add(new JSONObject().put("lat", -33.87).put("lng", 151.21).put("altitude", -1).put("name", ""));
        Track track = new Track();
        track.arrPoints = JsonUtils.toJsonArray(route).toString();
        track.arrPins = new JSONArray(pins).toString();
        track.save();
        Track empty = new Track();
        empty.arrPoints = JsonUtils.toJsonArray(new ArrayList<>()).toString();
        empty.arrPins = new JSONArray(new ArrayList<JSONObject>()).toString();
        empty.save();

        List<Track> rows = new Select().from(Track.class).orderBy("Id").execute();
        assertEquals("[46.5213457,7.1234567,-33.8688,151.2093,0,0]", rows.get(0).arrPoints);
        List<LatLng> points = JsonUtils.toLatLngList(new JSONArray(rows.get(0).arrPoints));
        assertEquals(3, points.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(route.get(i).latitude, points.get(i).latitude, 0);
            assertEquals(route.get(i).longitude, points.get(i).longitude, 0);
        }
        ArrayList<JSONObject> read = JsonUtils.toList(new JSONArray(rows.get(0).arrPins));
        assertEquals(2, read.size());
        assertEquals(pins.get(0).toString(), read.get(0).toString());
        assertEquals(pins.get(1).toString(), read.get(1).toString());
        assertEquals(0, JsonUtils.toLatLngList(new JSONArray(rows.get(1).arrPoints)).size());
        assertEquals(0, JsonUtils.toList(new JSONArray(rows.get(1).arrPins)).size());
    }

    @Test
    public void badInputKeepsItsPlaceAsNaNOrNull() throws Exception {
        assertEquals("[]", JsonUtils.toJsonArray(null).toString());

        List<LatLng> odd = JsonUtils.toLatLngList(new JSONArray("[1.5,2.5,3.5]"));
        assertEquals(2, odd.size());
        assertEquals(3.5, odd.get(1).latitude, 0);
        assertEquals(Double.NaN, odd.get(1).longitude, 0);

        List<LatLng> text = JsonUtils.toLatLngList(new JSONArray("[\"north\",\"2.25\"]"));
        assertEquals(Double.NaN, text.get(0).latitude, 0);
        assertEquals(2.25, text.get(0).longitude, 0);

        ArrayList<JSONObject> mixed = JsonUtils.toList(new JSONArray("[{\"name\":\"Hut\"},5,null,[1]]"));
        assertEquals(4, mixed.size());
        assertEquals("Hut", mixed.get(0).getString("name"));
        assertNull(mixed.get(1));
        assertNull(mixed.get(2));
        assertNull(mixed.get(3));
    }
}
