/*
 * Gates entry to MainActivity on location access: onCreate requests both permissions together
 * unless both are already held, and the result callback re-checks the real grant state rather than
 * reading grantResults.
 */
package com.cyvevia.ler;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Explains why location is needed and asks for fine and coarse location. Once both are granted it
 * opens MainActivity and finishes; after a denial it stays and the grant button asks again.
 */
public class PermissionsActivity extends AppCompatActivity {
    /**
     * Lets onRequestPermissionsResult ignore results that belong to any other request.
     */
    private static final int REQUEST_LOCATION = 1;
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        // Wired before the automatic request, so the button stays ready for a retry after a
        // denial.
        findViewById(R.id.btnGrant).setOnClickListener(v -> askPermissions());
        if (!isGranted()) {
            askPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // isGranted queries both permissions again, so a partial grant such as coarse only keeps
        // this screen open.
        if (requestCode == REQUEST_LOCATION && isGranted()) {
            openMainActivity();
        }
    }

    private boolean isGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void askPermissions() {
        ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_LOCATION);
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // Clearing the task means Back from MainActivity cannot return here; finish also ends this
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
