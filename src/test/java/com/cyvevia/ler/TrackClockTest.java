package com.cyvevia.ler;

import static com.cyvevia.ler.AppTestSupport.idleFor;
import static org.junit.Assert.assertEquals;

import com.cyvevia.ler.utils.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The track clock; the app's utils are instrumented so that it runs on the looper's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.cyvevia.ler.utils")
public class TrackClockTest {
    @Test
    public void countsFromStartUntilReleased() {
        AppManager clock = AppManager.getInstance();
        clock.releaseDate();
        assertEquals(0, clock.elapsedTimeInMilliSeconds());
        assertEquals("00:00:00", clock.elapsedTime());

        clock.startDate();
        idleFor(3_725_999);
        assertEquals(3_725_999, clock.elapsedTimeInMilliSeconds());
        assertEquals("01:02:05", clock.elapsedTime());
        assertEquals(3_725_999 / 3_600_000f, clock.elapsedTimeHours(), 0);
        idleFor(360_000_000L - 3_725_999);
        assertEquals("100:00:00", clock.elapsedTime());

        clock.releaseDate();
        clock.resetPausedTime();
        assertEquals(0, clock.elapsedTimeInMilliSeconds());
        assertEquals("00:00:00", clock.elapsedTime());
        assertEquals(0, clock.elapsedTimeHours(), 0);

        clock.startDate();
        idleFor(59_000);
        assertEquals("00:00:59", clock.elapsedTime());

        assertEquals(1.5f, clock.getHours(5_400_000), 0);
        assertEquals(0.25f, clock.getHours(900_000), 0);
        assertEquals(0, clock.getHours(0), 0);
    }
}
