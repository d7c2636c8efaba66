package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Places SDK's search screen: a text box and a Search button. The typed text is
 * looked up on the stand-in server (text search, base address from the system property
 * ler.services.url) on a background thread; the first result comes back with RESULT_OK as the
 * extras "name", "address", "lat", "lng" (see Autocomplete.getPlaceFromIntent), or RESULT_CANCELED
 * when nothing matches or the lookup fails.
 */
public class AutocompleteActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText input = new EditText(this);
        input.setHint("Search");
        Button search = new Button(this);
        search.setText("Search");
        search.setOnClickListener(v -> search(input.getText().toString()));
        layout.addView(input);
        layout.addView(search);
        setContentView(layout);
    }

    private void search(String text) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Intent result = null;
            try {
                URL url = new URL(System.getProperty("ler.services.url")
                        + "/maps/api/place/textsearch/json?query=" + URLEncoder.encode(text, "UTF-8"));
                String body;
                try (InputStream in = url.openStream()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                JSONObject first = new JSONObject(body).getJSONArray("results").optJSONObject(0);
                if (first != null) {
                    JSONObject location = first.getJSONObject("geometry").getJSONObject("location");
                    result = new Intent()
                            .putExtra("name", first.getString("name"))
                            .putExtra("address", first.optString("formatted_address"))
                            .putExtra("lat", location.getDouble("lat"))
                            .putExtra("lng", location.getDouble("lng"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent found = result;
            main.post(() -> {
                setResult(found != null ? RESULT_OK : RESULT_CANCELED, found);
                finish();
            });
        }).start();
    }
}
