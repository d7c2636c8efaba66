/*
 * Shows a full-screen, swipeable pager over the files that FileManager lists, and lets the user
 * share, delete or play each one. Each page is built from FileManager by position: paths ending in
 * jpg or png become zoomable PhotoViews, and anything else becomes an image with a centered play
 * button that opens a viewer app through a FileProvider uri. Deletion is deferred: after
 * confirmation the pager scrolls to a neighbouring page, and onPageScrollStateChanged removes the
 * file once scrolling stops, then rebuilds every page. Tapping a page toggles the top and bottom
 * bars, and going back returns the current index as "newPosition".
 */
package com.cyvevia.ler;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.cyvevia.ler.utils.FileManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Locale;

public class PhotoViewActivity extends AppCompatActivity {
    private SamplePagerAdapter adapter;
    private TextView txtTitle;
    private ViewPager pager;
    /**
     * Set when a confirmed delete is waiting for the pager to finish scrolling away from
     * deletePos.
     */
    private boolean needReload = false;
    private View layBar;
    private View bottomBar;
    /**
     * Index of the file to remove once scrolling settles; it only matters while needReload is
     * true.
     */
    private int deletePos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView for it to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_view);

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        layBar = findViewById(R.id.layBar);
        bottomBar = findViewById(R.id.bottomBar);

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        pager = (ViewPager) findViewById(R.id.viewPager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTitleText(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Remove the pending file only once the pager has settled on a neighbouring page
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (needReload) {
                        // Cleared first so that later idle events do not delete a second file.
                        needReload = false;
                        deleteFile(deletePos);
                        adapter.notifyDataSetChanged();
                        // When the neighbour was after the deleted file, it shifts down by one.
                        // For example, deleting index 2 of 5 scrolls to 3, which then becomes 2,
                        // so jumping to deletePos without animation keeps the same file on screen.
                        pager.setCurrentItem(deletePos, false);
                        // The title uses the pager's resulting index rather than deletePos, since
                        // ViewPager clamps a requested item to its page range.
                        updateTitleText(pager.getCurrentItem());
                    }
                }
            }
        });

        pager.setAdapter(adapter = new SamplePagerAdapter());
        int startPosition = 0;

        // Without extras the pager opens at the first file.
        if (getIntent() != null && getIntent().getExtras() != null) {
            startPosition = getIntent().getIntExtra("pos", 0);
        }

        // The title is set directly here so that it is right for the starting page without relying
        // on a page-selected event.
        updateTitleText(startPosition);
        pager.setCurrentItem(startPosition);

        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share();
            }
        });

        findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                delete();
            }
        });

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(NVApplication.SHOW_AD));
    }


    /**
     * Reports the page being viewed so the caller can scroll to it, since deletions may have
     * shifted indexes.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("newPosition", pager.getCurrentItem());
        setResult(Activity.RESULT_OK, intent);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(NVApplication.SHOW_AD));
        super.onBackPressed();
    }

    private void updateTitleText(int position) {
        // Shows a 1-based position over the total, so index 0 of 7 files reads "1/7".
        txtTitle.setText(String.format(Locale.US, "%d/%d", position + 1, FileManager.getInstance().getFilesCount()));
    }

    /**
     * Visibility is judged by layBar alone, which works because showBars and hideBars always
     * change both bars together.
     */
    private void toggleViewVisible() {
        if (layBar.getVisibility() == View.VISIBLE) {
            hideBars();
        } else {
            showBars();
        }
    }

    /**
     * Page views are created on demand from FileManager and serve as their own key objects, so
     * isViewFromObject is a plain identity check.
     */
    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public View instantiateItem(ViewGroup container, int position) {

            String uri = FileManager.getInstance().getUriForPosition(position);

            // The type is decided only by the uri suffix: anything not ending in jpg or png is
            // treated as a video.
            if (uri.endsWith("jpg") || uri.endsWith("png")) {
                PhotoView photoView = new PhotoView(container.getContext());
                ImageLoader.getInstance().displayImage(uri, photoView);

                photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(ImageView view, float x, float y) {
                        toggleViewVisible();
                    }
                });

                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;

            } else {
                FrameLayout layout = new FrameLayout(container.getContext());

                ImageView imageView = new ImageView(container.getContext());
                ImageView btnPlay = new ImageView(container.getContext());
                btnPlay.setImageResource(R.drawable.ic_play);

                layout.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageLoader.getInstance().displayImage(uri, imageView);

                FrameLayout.LayoutParams playLayoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                playLayoutParams.gravity = Gravity.CENTER;

                btnPlay.setLayoutParams(playLayoutParams);
                layout.addView(btnPlay);
                // The path is stored in the tag so the click handler reads it from the button
                // instead of from a position that may have changed.
                btnPlay.setTag(FileManager.getInstance().getPath(position));
                btnPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            File file = new File((String) v.getTag());
                            // The authority string must match this app's FileProvider, and the
                            // read-permission flag lets the external player open the content uri.
                            Uri videoURI = FileProvider.getUriForFile(PhotoViewActivity.this, "com.cyvevia.ler.provider", file);

                            Intent intent = new Intent(Intent.ACTION_VIEW, videoURI);
                            intent.setDataAndType(videoURI, "video/*");
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleViewVisible();
                    }
                });

                container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return layout;
            }
        }

        @Override
        public int getCount() {
            return FileManager.getInstance().getFilesCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned for this position.
            container.removeView((View) object);
        }

        // Forces all pages to be recreated after a file is removed
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Removes the file from disk, then its entry in FileManager. The path must be read before the
     * entry is removed, because pos stops pointing to it afterwards.
     */
    private void deleteFile(int pos) {

        String path = FileManager.getInstance().getPath(pos);

        File files = new File(path);
        files.delete();

        FileManager.getInstance().deleteFile(pos);
    }

    private void delete() {
        int pos = pager.getCurrentItem();
        String path = FileManager.getInstance().getPath(pos);
        // A null path means there is no file at the current index, so no dialog is shown.
        if (path == null) {
            return;
        }
        String type = path.endsWith("jpg") || path.endsWith("png") ? "photo" : "video";

        new AlertDialog.Builder(this)
                .setTitle("Delete " + type)
                .setMessage("Are you sure you want to delete this " + type + "?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // The index is read again when OK is pressed instead of reusing the one
                        // from delete().
                        int pos = pager.getCurrentItem();

                        // With one file left there is no neighbour to scroll to, so the file is
                        // removed at once and the screen closes.
                        if (FileManager.getInstance().getFilesCount() == 1) {
                            deleteFile(pos);
                            finish();
                        } else {
                            needReload = true;
                            deletePos = pos;

                            // The last file scrolls back to its left neighbour and any other file
                            // to its right one; the actual removal waits for the idle scroll
                            // state.
                            if (pos == FileManager.getInstance().getFilesCount() - 1) {
                                pager.setCurrentItem(pos - 1);
                            } else {
                                pager.setCurrentItem(pos + 1);
                            }
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    private void share() {
        // The bars are hidden while the chooser is up. onResume shows them again on return, and
        // the catch block restores them if sharing fails.
        hideBars();

        try {

            int pos = pager.getCurrentItem();

            String path = FileManager.getInstance().getPath(pos);
            Uri shareUri = FileProvider.getUriForFile(this, "com.cyvevia.ler.provider", new File(path));

            // Uses the same suffix rule as the pager: jpg or png is shared as an image, anything
            // else as a video.
            if (path.endsWith("jpg") || path.endsWith("png")) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            } else {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                startActivity(Intent.createChooser(shareIntent, "Share Video"));
            }

        } catch (Exception e) {

            e.printStackTrace();
            showBars();
            Toast.makeText(this, "Sorry something went wrong", Toast.LENGTH_LONG).show();

        }
    }

    private void hideBars() {
        layBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        // A black background is used while the bars are hidden; showBars restores white.
        pager.setBackgroundColor(Color.BLACK);
    }

    private void showBars() {

        layBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        pager.setBackgroundColor(Color.WHITE);
    }

    /**
     * Makes the bars visible each time the screen returns to the foreground, for example after the
     * share chooser closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showBars();
    }

}
