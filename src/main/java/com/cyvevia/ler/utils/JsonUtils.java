/*
 * Converts map coordinates to and from a flat JSON array of alternating latitude and longitude
 * values, and splits a JSON array into its objects.
 */
package com.cyvevia.ler.utils;

import com.google.android.gms.maps.model.LatLng;
import com.cyvevia.ler.weather.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
	
	public static JSONArray toJsonArray(List<LatLng> aList) {
		JSONArray jArr = new JSONArray();
		try {
			// Each point adds two entries, so [(1.5, 2.5), (3, 4)] becomes [1.5, 2.5, 3, 4].
			for (LatLng point : aList) {
				jArr.put(point.latitude);
				jArr.put(point.longitude);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return jArr;
	}
	
	public static List<LatLng> toLatLngList(JSONArray aJArr) {
		List<LatLng> lst = new ArrayList<LatLng>();
		
		for (int i=0; i<aJArr.length(); i+=2) {
			double aLatitude = aJArr.optDouble(i);
			// With an odd-length array, the last point's longitude index is past the end, so
			// optDouble returns NaN.
			double aLongitude = aJArr.optDouble(i+1);
			lst.add(new LatLng(aLatitude, aLongitude));
		}
		
		return lst;
	}

	public static ArrayList<JSONObject> toList(JSONArray array) {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        for(int i=0; i< array.length(); i++) {
            // Reading each element is handed to JsonParser.getObject, and whatever it returns is
            // added to the list.
            JSONObject jwd = JsonParser.getObject(array, i);
            list.add(jwd);
        }
        return list;
    }	
}
