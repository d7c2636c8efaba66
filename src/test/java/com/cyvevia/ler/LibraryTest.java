/*
 * Drives the library of saved tracks over Track rows stored with ActiveAndroid. The row helpers
 * find views by adapter position, so they need the list laid out, which open does by building the
 * activity and idling. names gives the order on screen and savedNames the order in the database by
 * Id, so a test can tell the two apart. The first test covers ordering, formatting, edit mode,
 * renaming and opening a track; the second covers the empty state and deletion by swipe and by
 * button.
 */
package com.cyvevia.ler;

import static com.cyvevia.ler.AppTestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.cyvevia.ler.models.Track;
import com.cyvevia.ler.utils.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The library of saved tracks and its deletion paths. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private LibraryActivity activity;
    private RecyclerView list;

    /**
     * save writes the row at once, so each later track gets a higher Id and shows above the
     * earlier ones.
     */
    private static Track track(String name, double maxAltitude, String time) {
        Track track = new Track();
        track.name = name;
        track.maxAltitude = maxAltitude;
        track.timeElapsed = time;
        track.save();
        return track;
    }

    private void open() {
        activity = Robolectric.buildActivity(LibraryActivity.class).setup().visible().get();
        list = activity.findViewById(R.id.recyclerView);
        idleFor(1000);
    }

    /**
     * This works only for rows that are currently bound, since findViewHolderForAdapterPosition
     * returns null for any other row.
     */
    private View row(int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String text(int position, int id) {
        return ((TextView) row(position, id)).getText().toString();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(i, R.id.txtName));
        }
        return names;
    }

    private static List<String> savedNames() {
        List<String> names = new ArrayList<>();
        for (Track track : new Select().from(Track.class).orderBy("Id").<Track>execute()) {
            names.add(track.name);
        }
        return names;
    }

    @Test
    public void listsNewestFirstEditsRenamesAndOpens() {
        AppManager.getInstance().isMetric = true;
        Track lake = track("Lake walk", 1234.567, "00:45:10");
        track("Ridge run", 2000, "01:10:00");
        track("Summit", 3100.5, "02:00:05");
        open();
        // The newest track comes first. A maximum altitude of 1234.567 is shown to two decimals
        // with the metric unit, as 1234.57 M.
        assertEquals(Arrays.asList("Summit", "Ridge run", "Lake walk"), names());
        assertEquals("1234.57 M", text(2, R.id.txtMaxAltitude));
        assertEquals("00:45:10", text(2, R.id.txtTime));
        assertEquals(View.GONE, activity.findViewById(R.id.libraryEmptyTextView).getVisibility());

        // The first Edit press slides each row's info layer 84 dp to the right, and the second
        // brings it back to 0. The idles let the slide finish before the offset is read.
        activity.findViewById(R.id.btnEdit).performClick();
        idleFor(1000);
        assertEquals(AppManager.getInstance().pxFromDp(84), row(0, R.id.layInfo).getTranslationX(), 0.01);
        activity.findViewById(R.id.btnEdit).performClick();
        idleFor(1000);
        assertEquals(0, row(0, R.id.layInfo).getTranslationX(), 0.01);

        row(1, R.id.btnRename).performClick();
        idleFor(500);
        // The name changes on screen, and the saved row keeps its Id, so the order by Id stays the
        // same.
        AppTestSupport.answerNameDialog("Ridge run", "Ridge loop");
        assertEquals("Ridge loop", text(1, R.id.txtName));
        assertEquals(Arrays.asList("Lake walk", "Ridge loop", "Summit"), savedNames());

        row(2, R.id.layInfo).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LibItemDetailActivity.class.getName(), started.getComponent().getClassName());
        // The detail screen receives the track's database Id as the long extra "id".
        assertEquals((long) lake.getId(), started.getLongExtra("id", -1));
    }

    @Test
    public void deletesByButtonAndBySwipeUntilEmpty() {
        open();
        // With no tracks, the empty message shows and the Edit button is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.libraryEmptyTextView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnEdit).getVisibility());

        track("A", 0, "00:00:01");
        track("B", 0, "00:00:02");
        track("C", 0, "00:00:03");
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnEdit).getVisibility());

        // Row 1 is B, because the list reads C, B, A; the swipe removes B from both the list and
        // the database.
        swipeLeft(1);
        assertEquals(Arrays.asList("C", "A"), names());
        assertEquals(Arrays.asList("A", "C"), savedNames());

        // A double tap on Delete removes only its own row, and Rename on the leaving row does nothing.
        View delete = row(0, R.id.btnDelete);
        View rename = row(0, R.id.btnRename);
        delete.performClick();
        delete.performClick();
        rename.performClick();
        idleFor(1000);
        assertEquals(Arrays.asList("A"), names());
        assertEquals(Arrays.asList("A"), savedNames());
        assertEquals(View.GONE, activity.findViewById(R.id.libraryEmptyTextView).getVisibility());

        swipeLeft(0);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, savedNames().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.libraryEmptyTextView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnEdit).getVisibility());
    }

    /** Drags the row most of the way left with the finger, as ItemTouchHelper reads a swipe. */
    private void swipeLeft(int position) {
        // The drag starts 5 px inside the right edge at the row's vertical middle. Ten moves of 8%
        // of the width, 10 ms apart, cover 80% of the width by 100 ms, and the up event lands at
        // the same point at 110 ms.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        float y = item.getTop() + item.getHeight() / 2f;
        float x = list.getWidth() - 5;
        touch(MotionEvent.ACTION_DOWN, x, y, 0);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x - i * list.getWidth() * 0.08f, y, i * 10);
        }
        touch(MotionEvent.ACTION_UP, x - list.getWidth() * 0.8f, y, 110);
        // The idle lets the swipe animation and the removal complete before the list is read.
        idleFor(2000);
    }

    private void touch(int action, float x, float y, long time) {
        // Every event has down time 0 and a growing event time, so together they form one gesture
        // with a real speed. The event is recycled after dispatch because obtain takes it from a
        // pool.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        idleFor(10);
    }
}
