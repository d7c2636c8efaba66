/*
 * Tests the photo gallery grid and the full-screen viewer against real files written into the
 * public Pictures folder. twoPhotos writes two one-byte JPEG files, named by millisecond times
 * 5000 apart, and then has FileManager reload its photo list. Both screens read that shared list,
 * with the newer photo first. The first test covers the grid cells, the ad banner and the tap into
 * the viewer. The second pages through the photos, shares one, toggles the bars and deletes
 * through the confirm dialog, then closes its activity.
 */
package com.cyvevia.ler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvevia.ler.utils.AppManager;
import com.cyvevia.ler.utils.FileManager;
import com.github.chrisbanes.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * This is the folder both tests write into, and the share URI checked below points into it.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "GPS Altimeter");
    private final File older = new File(folder, "1700000000000.jpg");
    private final File newer = new File(folder, "1700000005000.jpg");

    /** Two photos in the camera's folder, read as the camera screen reads them on resume. */
    private void twoPhotos() throws Exception {
        folder.mkdirs();
        Files.write(older.toPath(), new byte[]{1});
        Files.write(newer.toPath(), new byte[]{2});
        // The reload runs after the writes, so the list it builds holds both files.
        FileManager.getInstance().initPhotosPaths();
    }

    @Test
    public void galleryShowsThePhotosWithABannerUnlessPaidAndATapOpensTheViewer() throws Exception {
        // Both ad flags are cleared so that the banner case is tested first.
        AppManager.getInstance().isAdsRemoved = false;
        AppManager.getInstance().rewardedAdWatchedTime = 0;
        twoPhotos();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().visible().get();
        AppTestSupport.idleFor(100);
        RecyclerView grid = gallery.findViewById(R.id.recView);
        assertEquals(2, grid.getChildCount());
        // For a plain photo the video icon in its cell is hidden.
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.iconVideo).getVisibility());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.adView).getVisibility());
        // Tapping the second cell starts the viewer with that cell's index as the pos extra.
        grid.getChildAt(1).findViewById(R.id.img).performClick();
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("pos", -1));

        AppManager.getInstance().isAdsRemoved = true;
        // A gallery built after isAdsRemoved is set reads the flag when it is created and hides
        // the banner.
        gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertEquals(View.GONE, gallery.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void viewerCountsPagesSharesTogglesBarsAndDeletesAfterConfirm() throws Exception {
        // as on a device, the public Pictures folder lies in the external storage root
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        twoPhotos();
        ActivityController<PhotoViewActivity> controller = Robolectric.buildActivity(PhotoViewActivity.class,
                new Intent().putExtra("pos", 0)).setup().visible();
        PhotoViewActivity viewer = controller.get();
        TextView title = viewer.findViewById(R.id.txtTitle);
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        // Opened at pos 0, the title counts from 1 and shows the total number of photos.
        assertEquals("1/2", title.getText().toString());
        pager.setCurrentItem(1);
        // The long idle lets the page change settle before the title is read.
        AppTestSupport.idleFor(1000);
        assertEquals("2/2", title.getText().toString());

        // the second page is the older photo: share it
        viewer.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream is a content URI of the app's provider rather than a file path. The folder
        // sits under a pictures path, and its space is encoded as %20.
        assertEquals(Uri.parse("content://com.cyvevia.ler.provider/pictures/GPS%20Altimeter/1700000000000.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Sharing leaves the top bar hidden; it only shows after a tap on the photo.
        assertEquals(View.GONE, viewer.findViewById(R.id.layBar).getVisibility());

        // a tap on the photo shows the bars, another hides them
        View page = null;
        // The pager keeps neighbouring pages as children too; the page on screen is the child
        // whose left edge equals the current scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        tap((PhotoView) page);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.layBar).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.bottomBar).getVisibility());
        tap((PhotoView) page);
        assertEquals(View.GONE, viewer.findViewById(R.id.layBar).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.bottomBar).getVisibility());

        // delete, confirmed: the file and its page go
        viewer.findViewById(R.id.btnDelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete this photo?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Confirming deletes only the shown, older photo. After the idle the adapter holds one
        // page and the title reads 1/1.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleFor(1000);
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("1/1", title.getText().toString());
        // closed, so that its pager, sized for one photo, is not laid out again in the next test
        controller.pause().stop().destroy();
    }

    /**
     * Sends a down and an up at the same point 50 ms apart, which PhotoView's gesture handling
     * takes as a single tap rather than a drag.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
    }
}
