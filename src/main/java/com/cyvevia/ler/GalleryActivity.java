/*
 * Shows the app's saved media files as a grid of square cells and opens a tapped item in
 * PhotoViewActivity with a shared-element transition. GalleryAdapter reads the count and URIs from
 * the FileManager singleton, loads thumbnails with ImageLoader and, for anything not ending in jpg
 * or png, reads a duration through the activity's single MediaMetadataRetriever. Scroll position
 * is kept in lastFirstVisiblePosition, saved across recreation and seeded near the end of the list
 * on the first resume. On return from PhotoViewActivity, the grid scrolls to the position sent
 * back, and newSharedPos carries it to the exit-transition callback for one mapping.
 */
package com.cyvevia.ler;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cyvevia.ler.utils.AppManager;
import com.cyvevia.ler.utils.FileManager;
import com.cyvevia.ler.utils.GridSpacingItemDecoration;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GalleryActivity extends AppCompatActivity {
    private static String LASTPOS = "lastPos";
    private GalleryAdapter adapter;
    private GridLayoutManager manager;
    /**
     * Every video cell uses this one instance; each bind replaces its data source, and the
     * metadata is read synchronously during binding.
     */
    private MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private int screenWidth;
    private int lastFirstVisiblePosition = -1;
    /**
     * Position returned by PhotoViewActivity, or -1 when no shared-element mapping is pending.
     */
    private int newSharedPos = -1;
    /**
     * Sets the number of columns: 3 in portrait, or 5 when onCreate finds the display rotated by
     * 90 or 270 degrees. It also divides the screen width to give the cell size.
     */
    private int spanCount = 3;

    private class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private GalleryAdapter() {
        }

        @Override
        public int getItemCount() {
            // The count is read live from FileManager, so the adapter holds no copy of the file
            // list and must be notified of changes, as onResume does after a deletion.
            return FileManager.getInstance().getFilesCount();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new RegularViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_gallery, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            RegularViewHolder regularViewHolder = (RegularViewHolder) viewHolder;
            String uriForPosition = FileManager.getInstance().getUriForPosition(position);
            ImageLoader.getInstance().displayImage(uriForPosition, regularViewHolder.img);
            // The type is decided by the URI suffix alone: names ending in jpg or png are images,
            // and every other ending takes the video branch.
            if (uriForPosition.endsWith("jpg") || uriForPosition.endsWith("png")) {
                regularViewHolder.iconVideo.setVisibility(View.GONE);
                regularViewHolder.txtLength.setVisibility(View.GONE);
            } else {
                regularViewHolder.iconVideo.setVisibility(View.VISIBLE);
                regularViewHolder.txtLength.setVisibility(View.VISIBLE);
                // Set first, so a recycled cell whose video can't be read drops the old duration.
                regularViewHolder.txtLength.setText("00:00");
                try {
                    Uri uri = Uri.parse(uriForPosition);
                    GalleryActivity.this.retriever.setDataSource(NVApplication.getContext(), uri);
                    // extractMetadata can return null when no duration is found; Long.parseLong
                    // then throws and the catch keeps the 00:00 set above.
                    String duration = GalleryActivity.this.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // Duration is in milliseconds; split it into hours, minutes and seconds
                    long totalSeconds = Long.parseLong(duration) / 1000;
                    long hours = totalSeconds / 3600;
                    // For example, 3725000 ms is 3725 s, which gives 1 hour, (3725 - 3600) / 60 =
                    // 2 minutes and 3725 - 3720 = 5 seconds, shown as 01:02:05. 65000 ms gives
                    // 01:05 with no hour part.
                    long minutes = (totalSeconds - (3600 * hours)) / 60;
                    long seconds = totalSeconds - (3600 * hours + minutes * 60);
                    // Values from 0 to 9 get a leading zero, so minutes and seconds are always two
                    // characters; for example, 5 becomes 05.
                    String minutesText = minutes < 10 ? String.format(Locale.US, "0%d", minutes) : String.valueOf(minutes);
                    String secondsText = seconds < 10 ? String.format(Locale.US, "0%d", seconds) : String.valueOf(seconds);
                    if (hours == 0) {
                        regularViewHolder.txtLength.setText(minutesText + ":" + secondsText);
                    } else {
                        regularViewHolder.txtLength.setText("0" + hours + ":" + minutesText + ":" + secondsText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The bound position is stored on the view, and the click handler reads it back from
            // the view it receives.
            regularViewHolder.img.setTag(position);
            regularViewHolder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GalleryActivity.this, PhotoViewActivity.class);
                    intent.putExtra("pos", (Integer) view.getTag());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Uses request code 100 and shares the tapped cell under the name photo;
                        // the reply arrives through onActivityReenter. Below API 16 the activity
                        // starts without a transition.
                        GalleryActivity.this.startActivityForResult(intent, 100, ActivityOptionsCompat.makeSceneTransitionAnimation(GalleryActivity.this, view, "photo").toBundle());
                        return;
                    }
                    GalleryActivity.this.startActivity(intent);
                }
            });
        }

        private class RegularViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            ImageView iconVideo;
            TextView txtLength;

            RegularViewHolder(View view) {
                super(view);
                this.img = (ImageView) view.findViewById(R.id.img);
                this.iconVideo = (ImageView) view.findViewById(R.id.iconVideo);
                this.txtLength = (TextView) view.findViewById(R.id.txtLength);
                // Cells are square with side screenWidth / spanCount, so initScreenWidth and the
                // span choice in onCreate run before the adapter is attached. For example, a
                // screen 1080 px wide in portrait gives cells of 360 px.
                this.img.getLayoutParams().width = GalleryActivity.this.screenWidth / GalleryActivity.this.spanCount;
                this.img.getLayoutParams().height = this.img.getLayoutParams().width;
            }
        }
    }

    public void initScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
    }

    @Override
    public void onActivityReenter(int resultCode, Intent intent) {
        super.onActivityReenter(resultCode, intent);
        // Falls back to lastFirstVisiblePosition when no newPosition extra came back; the value
        // stays in newSharedPos for the exit-transition mapping.
        this.newSharedPos = intent.getIntExtra("newPosition", this.lastFirstVisiblePosition);
        this.manager.scrollToPosition(this.newSharedPos);
    }

    @Override
    public void onBackPressed() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(NVApplication.SHOW_AD));
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, as the platform requires features
        // to be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery);
        initScreenWidth();
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryActivity.this.onBackPressed();
            }
        });
        // Restores the position saved by onSaveInstanceState after recreation, such as on
        // rotation; a fresh start keeps -1.
        if (savedInstanceState != null) {
            this.lastFirstVisiblePosition = savedInstanceState.getInt(LASTPOS, -1);
        }
        this.spanCount = 3;
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            this.spanCount = 5;
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recView);
        recyclerView.setHasFixedSize(true);
        this.manager = new GridLayoutManager(this, this.spanCount);
        recyclerView.setLayoutManager(this.manager);
        this.adapter = new GalleryAdapter();
        recyclerView.setAdapter(this.adapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(this.spanCount, 10, false));
        this.manager.scrollToPosition(this.lastFirstVisiblePosition);
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> list, Map<String, View> map) {
                // Maps the transition name photo to the cell at the returned position, then clears
                // it so that only the first exit after a return is remapped.
                if (GalleryActivity.this.newSharedPos > -1) {
                    map.put("photo", GalleryActivity.this.manager.findViewByPosition(GalleryActivity.this.newSharedPos));
                    GalleryActivity.this.newSharedPos = -1;
                }
            }
        });
        AdView adView = (AdView) findViewById(R.id.adView);
        // The banner loads only when ads were removed neither by a rewarded video nor through
        // isAdsRemoved; otherwise it is hidden.
        if (!AppManager.getInstance().isAdsRemovedWithRewardedVideo() && !AppManager.getInstance().isAdsRemoved) {
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag lives on the shared FileManager and is cleared before the refresh, so one
        // deletion causes a single full rebind.
        if (FileManager.getInstance().fileDeleted) {
            FileManager.getInstance().fileDeleted = false;
            this.adapter.notifyDataSetChanged();
        }
        if (this.lastFirstVisiblePosition == -1) {
            // On the first resume with no saved position, the grid scrolls to three items before
            // the end; with 20 files that is position 17. Because the field is no longer -1, later
            // resumes keep the current scroll.
            this.lastFirstVisiblePosition = FileManager.getInstance().getFilesCount() - 3;
            this.manager.scrollToPosition(this.lastFirstVisiblePosition);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            this.retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully visible, and the
        // next onResume then treats the position as unset and scrolls near the end.
        this.lastFirstVisiblePosition = this.manager.findFirstCompletelyVisibleItemPosition();
        bundle.putInt(LASTPOS, this.lastFirstVisiblePosition);
    }
}
