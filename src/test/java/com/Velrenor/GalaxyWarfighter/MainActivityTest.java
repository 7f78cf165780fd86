/*
 * Builds the launcher under Robolectric and checks the subscription check's timing and outcome by
 * reading the latest toast and whether this process was killed. Each test gets a fresh activity,
 * and time moves only when the paused main looper is advanced. Expected outcomes: no answer gives
 * a toast at 7000 ms and a kill at 10000 ms, "FALSE" gives a toast at once and a kill 3000 ms
 * later, and closeApp "TRUE" kills at once.
 */
package com.Velrenor.GalaxyWarfighter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import com.miveza.broadcastreceiverb.YoppiGameBroadcastReceiver;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * Field initializers run in order, so this is read before the activity and its receiver exist,
     * and offsets count from there.
     */
    private final long start = SystemClock.uptimeMillis();
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private void idleTo(long ms)
    {
        // idleFor takes a relative span, so the absolute target is converted: if 500 ms have
        // already passed, idleTo(7000) advances 6500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + ms - SystemClock.uptimeMillis()));
    }

    private void send(String name, String value)
    {
        activity.sendBroadcast(new Intent(YoppiGameBroadcastReceiver.class.getName()).putExtra(name, value));
        // Delivery is queued on the paused looper, and idling runs onReceive before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean ended()
    {
        // Robolectric records the pid passed to killProcess, which the stub exit calls.
        return ShadowProcess.wasKilled(Process.myPid());
    }

    @Test
    public void closesWhenThePortalDoesNotAnswer()
    {
        idleTo(6999);
        assertNull(ShadowToast.getTextOfLatestToast());
        idleTo(7000);
        assertEquals("Yoppi app is not installed/running and App will be closed!", ShadowToast.getTextOfLatestToast());
        idleTo(9999);
        assertFalse(ended());
        idleTo(10000);
        assertTrue(ended());
    }

    @Test
    public void keepsRunningWhenSubscribed()
    {
        send("isSubscribed", "TRUE");
        idleTo(60000);
        assertEquals("You are subscribed to yoppi Gaming Portal!", ShadowToast.getTextOfLatestToast());
        assertFalse(ended());
    }

    @Test
    public void closesThreeSecondsAfterNotSubscribed()
    {
        send("isSubscribed", "FALSE");
        assertEquals("You are not subscribed to yoppi Gaming Portal and App will be closed!", ShadowToast.getTextOfLatestToast());
        // The 3000 ms delay counts from delivery, so it is measured from here: sent at 40 gives a
        // kill at 3040, not 3000.
        long sent = SystemClock.uptimeMillis() - start;
        idleTo(sent + 2999);
        assertFalse(ended());
        idleTo(sent + 3000);
        assertTrue(ended());
    }

    @Test
    public void closesAtOnceOnCloseApp()
    {
        send("closeApp", "TRUE");
        assertTrue(ended());
    }

    @Test
    public void ignoresOtherBroadcasts()
    {
        send("closeApp", "FALSE");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(ended());
    }
}
