/*
 * Imitates the Google Maps SDK's map with a FrameLayout that paints a flat background per map
 * type, the polylines, the markers and a location dot through the web-mercator Projection. No
 * tiles are loaded. Camera, markers and the open info window are shared state, and each change
 * invalidates the view. Taps are tested against the markers from the last added down.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps SDK's GoogleMap: keeps the camera (target and zoom), the map type,
 * markers and polylines, and draws them plainly on its view, a FrameLayout that also holds the
 * info window of {@link Marker#showInfoWindow()}. A tap on a marker opens its info window, a tap
 * on the window calls the info-window click listener, a tap elsewhere closes it. Camera changes
 * apply at once and report idle on the main looper. My location is the last fix that the
 * location stand-in delivered.
 */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    /** Background colour of each map type, by its constant. */
    private static final int[] BACKGROUNDS = {Color.WHITE, 0xFFF2EFE9, 0xFF24412F, 0xFFDDE8C9, 0xFF30503B};

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    final FrameLayout view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<MapMarker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private MapMarker infoMarker;
    private View infoView;

    /** A marker on this map, drawn with its icon's bitmap anchored at the bottom centre. */
    private class MapMarker extends Marker {
        final Bitmap bitmap;

        MapMarker(MarkerOptions options) {
            super(options.getTitle(), options.getPosition());
            BitmapDescriptor icon = options.getIcon() != null ? options.getIcon() : BitmapDescriptorFactory.defaultMarker(0);
            bitmap = icon.toBitmap(view.getResources());
        }

        @Override
        public void setPosition(LatLng position) {
            super.setPosition(position);
            view.invalidate();
            if (infoMarker == this) {
                placeInfoWindow();
            }
        }

        @Override
        public void showInfoWindow() {
            GoogleMap.this.showInfoWindow(this);
        }
    }

    GoogleMap(Context context) {
        view = new FrameLayout(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawMap(canvas);
            }

            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                cameraChanged();
            }

            // Only a lifted finger counts, as a tap. Drags and pinches do nothing here, whereas
            // the real map pans and zooms with gestures by default.
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    tap(event.getX(), event.getY());
                }
                return true;
            }
        };
        view.setWillNotDraw(false);
    }

    public Marker addMarker(MarkerOptions options) {
        MapMarker marker = new MapMarker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        view.invalidate();
    }

    public void clear() {
        hideInfoWindow();
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    /**
     * The new position is set at once rather than animated over time as in the real SDK. No
     * move-started or move callbacks fire.
     */
    public void animateCamera(CameraUpdate update) {
        CameraPosition next = update.change.apply(camera);
        camera = CameraPosition.fromLatLngZoom(next.target, Math.max(2, Math.min(21, next.zoom)));
        cameraChanged();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera.target, camera.zoom, view.getWidth(), view.getHeight());
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    /** The last fix that the location stand-in delivered, or null while the layer is off. */
    public Location getMyLocation() {
        return myLocationEnabled ? FusedLocationProviderClient.lastDeliveredLocation() : null;
    }

    /** Draws the map's view, info window included, into a bitmap of its size. */
    public void snapshot(SnapshotReadyCallback callback) {
        handler.post(() -> {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            callback.onSnapshotReady(bitmap);
        });
    }

    private void cameraChanged() {
        view.invalidate();
        handler.post(() -> {
            placeInfoWindow();
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        });
    }

    /**
     * Puts the adapter's window (or its contents, else a plain title) over the map above the
     * marker. A marker no longer on the map shows nothing.
     */
    private void showInfoWindow(MapMarker marker) {
        if (!markers.contains(marker)) {
            return;
        }
        hideInfoWindow();
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null && infoWindowAdapter != null) {
            // The contents view is used as the whole window here. The real SDK puts it inside its
            // default window frame.
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            TextView title = new TextView(view.getContext());
            title.setText(marker.getTitle());
            title.setBackgroundColor(Color.WHITE);
            title.setPadding(16, 8, 16, 8);
            window = title;
        }
        // The window is added as a live child view, so its own views react to touches. The real
        // SDK draws the info window as a still image, and only this click listener fires.
        window.setOnClickListener(v -> {
            if (infoWindowClickListener != null) {
                infoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        infoMarker = marker;
        infoView = window;
        view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        placeInfoWindow();
    }

    private void hideInfoWindow() {
        if (infoView != null) {
            view.removeView(infoView);
        }
        infoView = null;
        infoMarker = null;
    }

    private void placeInfoWindow() {
        if (infoView == null) {
            return;
        }
        infoView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Point point = getProjection().toScreenLocation(infoMarker.getPosition());
        infoView.setTranslationX(point.x - infoView.getMeasuredWidth() / 2f);
        infoView.setTranslationY(point.y - infoMarker.bitmap.getHeight() - infoView.getMeasuredHeight());
    }

    /** Opens the window of the topmost marker under the tap, or closes the open one. */
    private void tap(float x, float y) {
        Projection projection = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            MapMarker marker = markers.get(i);
            Point point = projection.toScreenLocation(marker.getPosition());
            if (Math.abs(x - point.x) <= marker.bitmap.getWidth() / 2f && y <= point.y && y >= point.y - marker.bitmap.getHeight()) {
                // Only the window opens here. The real map by default also moves the camera to a
                // tapped marker.
                showInfoWindow(marker);
                return;
            }
        }
        hideInfoWindow();
    }

    private void drawMap(Canvas canvas) {
        canvas.drawColor(BACKGROUNDS[mapType]);
        Projection projection = getProjection();
        for (PolylineOptions line : polylines) {
            if (!line.isVisible()) {
                continue;
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            Point previous = null;
            for (LatLng latLng : line.getPoints()) {
                Point point = projection.toScreenLocation(latLng);
                if (previous != null) {
                    canvas.drawLine(previous.x, previous.y, point.x, point.y, paint);
                }
                previous = point;
            }
        }
        for (MapMarker marker : markers) {
            Point point = projection.toScreenLocation(marker.getPosition());
            canvas.drawBitmap(marker.bitmap, point.x - marker.bitmap.getWidth() / 2f, point.y - marker.bitmap.getHeight(), null);
        }
        Location myLocation = getMyLocation();
        if (myLocation != null) {
            Point point = projection.toScreenLocation(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
            paint.setColor(Color.BLUE);
            canvas.drawCircle(point.x, point.y, 12, paint);
        }
    }
}
