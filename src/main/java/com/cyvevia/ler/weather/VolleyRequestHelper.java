package com.cyvevia.ler.weather;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyvevia.ler.NVApplication;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Sends GET requests to the web services on one Volley queue; answers arrive on the main thread.
 * serviceUrl reads the setting {@code ler.services.url}, which points the real service addresses
 * at another server (the stand-in places search screen reads it too).
 */
public class VolleyRequestHelper {
    private static VolleyRequestHelper instance;
    private final RequestQueue queue = Volley.newRequestQueue(NVApplication.getContext());

    /** Gets the body of a successful answer, or the error with the HTTP status and body (0 and "" without an answer). */
    public interface VolleyListener {
        void onResponse(String response);

        void onErrorResponse(VolleyError error, int responseCode, String responseString);
    }

    public static synchronized VolleyRequestHelper getInstance() {
        if (instance == null) {
            instance = new VolleyRequestHelper();
        }
        return instance;
    }

    /**
     * Replaces the scheme, host and port of realUrl by the system property ler.services.url when
     * it is set, keeping path and query; otherwise returns realUrl.
     */
    public static String serviceUrl(String realUrl) {
        String base = System.getProperty("ler.services.url");
        if (base == null || base.isEmpty()) {
            return realUrl;
        }
        return base + realUrl.substring(realUrl.indexOf('/', realUrl.indexOf("://") + 3));
    }

    /** Asks the Google elevation service for the point; the answer is {"results":[{"elevation":..}]}. */
    public void getElevation(double lat, double lng, String key, VolleyListener listener) {
        get(String.format(Locale.US, "https://maps.googleapis.com/maps/api/elevation/json?locations=%f,%f&key=%s", lat, lng, key), listener);
    }

    /** Without a connection the request is not sent, and the listener gets a NoConnectionError. */
    void get(String realUrl, VolleyListener listener) {
        if (!isInternetAvailable()) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onErrorResponse(new NoConnectionError(), 0, ""));
            return;
        }
        StringRequest request = new StringRequest(Request.Method.GET, serviceUrl(realUrl), listener::onResponse, error -> {
            NetworkResponse r = error.networkResponse;
            listener.onErrorResponse(error, r == null ? 0 : r.statusCode, r == null ? "" : new String(r.data, StandardCharsets.UTF_8));
        });
        request.setShouldCache(false);
        queue.add(request);
    }

    /** Whether the device has a connected network. */
    static boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) NVApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
