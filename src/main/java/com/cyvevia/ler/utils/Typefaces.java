/*
 * Loads fonts from the assets "fonts/" folder and caches each Typeface under its path, so a font
 * that loads is created only once per process.
 */
package com.cyvevia.ler.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class Typefaces {
    private static final String TAG = "Info";

    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static Typeface get(Context c, String assetPath) {
        // Holding the cache lock over the check, the create and the put means two threads asking
        // for the same font cannot both create it.
        synchronized (cache) {
            if (assetPath == null || assetPath.length() == 0) {
				return null;
			}

            if (!cache.containsKey(assetPath)) {
                try {
                    Typeface t = Typeface.createFromAsset(c.getAssets(),
                            "fonts/" + assetPath);
                    cache.put(assetPath, t);
                } catch (Exception e) {
                    Log.e(TAG, "Could not get typeface '" + assetPath
                            + "' because " + e.getMessage());
                    // A failed load is not cached, so the next call for that path tries again.
                    return null;
                }
            }
            return cache.get(assetPath);
        }
    }
}
