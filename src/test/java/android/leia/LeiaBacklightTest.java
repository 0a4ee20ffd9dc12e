/*
 * Drives LeiaBacklight the way a Unity host does. Each test starts it for the game object "Cube"
 * on a new Robolectric activity and runs the main looper's queue. It then checks mode, ratios,
 * calibration, brightness, display type, disparity, messaging and lifecycle through the getters.
 * setUp clears the static singleton and factory-resets LeiaLightsManager's static settings, so no
 * test sees another's state. Delayed switches are timed by moving the main looper's clock forward
 * with idleFor.
 */
package android.leia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.PowerManager;

import com.selvaria.android.lights.LeiaLightsManager;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The plug-in as Unity joins it, on the stand-in display. */
@RunWith(RobolectricTestRunner.class)
public class LeiaBacklightTest {
    /**
     * Kept so tests can drive pause, resume, stop and destroy on the same activity and use it as a
     * Context.
     */
    private ActivityController<Activity> controller;

    @Before
    public void setUp() {
        // instance is static and a second start returns the existing one, so it must be cleared
        // here or every test would reuse the first test's object.
        LeiaBacklight.instance = null;
        // setup() takes the activity through create, start and resume, so lifecycle tests begin
        // from a resumed activity.
        controller = Robolectric.buildActivity(Activity.class).setup();
        UnityPlayer.currentActivity = controller.get();
        // LeiaLightsManager keeps its settings in static fields shared by all instances, so
        // without this a mode or ratio set in one test would leak into the next.
        new LeiaLightsManager(controller.get()).factoryReset();
    }

    /**
     * idle() runs every task queued on the main looper, so any work start posted there is done
     * before instance is read back.
     */
    private LeiaBacklight start(boolean auto2D3D) {
        LeiaBacklight.start("Cube", auto2D3D);
        shadowOf(Looper.getMainLooper()).idle();
        return LeiaBacklight.instance;
    }

    @Test
    public void startWithoutAutoEndsIn2DAndASecondStartIsIgnored() {
        LeiaBacklight backlight = start(false);
        assertEquals(2, backlight.getBacklightMode());
        // The second call asks for auto 2D/3D, yet the test expects the same object, still in mode
        // 2.
        assertSame(backlight, start(true));
        assertEquals(2, backlight.getBacklightMode());
    }

    @Test
    public void startWithAutoEndsIn3D() {
        assertEquals(3, start(true).getBacklightMode());
    }

    @Test
    public void modeTwoIs2DAndAnyOtherIs3D() {
        LeiaBacklight backlight = start(false);
        // 7 is neither 2 nor 3 but reads back as 3, so the test expects any value other than 2 to
        // mean 3D.
        backlight.setBacklightMode(7);
        assertEquals(3, backlight.getBacklightMode());
        backlight.setBacklightMode(2);
        assertEquals(2, backlight.getBacklightMode());
    }

    @Test
    public void delayedSwitchWaitsAndTheNewerRequestWins() {
        LeiaBacklight backlight = start(false);
        // With a 100 ms delay, the mode is still 2 at 50 ms and becomes 3 once the clock reaches
        // 110 ms.
        backlight.setBacklightMode(3, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(2, backlight.getBacklightMode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertEquals(3, backlight.getBacklightMode());

        backlight.setBacklightMode(2, 100);
        // The 2-after-100 ms request is replaced by this one. At 200 ms the mode is still 3, so
        // the older request never ran, and the 300 ms request has not fired yet.
        backlight.setBacklightMode(3, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(3, backlight.getBacklightMode());
    }

    @Test
    public void ratiosAreKeptPerModeAndReadForTheActiveOne() {
        LeiaBacklight backlight = start(false);
        // Ratios are stored per mode (2 gives 0.8/0.2, 3 gives 0.3/0.9). getRatio returns the pair
        // of the current mode, which stays 2 until setBacklightMode(3).
        backlight.setBacklightSettings(2, 0.8f, 0.2f);
        backlight.setBacklightSettings(3, 0.3f, 0.9f);
        assertArrayEquals(new float[]{0.8f, 0.2f}, backlight.getRatio(), 0f);
        backlight.setBacklightMode(3);
        assertArrayEquals(new float[]{0.3f, 0.9f}, backlight.getRatio(), 0f);
    }

    @Test
    public void calibrationReadsBackPortraitThenLandscape() {
        LeiaBacklight backlight = start(false);
        backlight.setXYCalibration(1, 5, -3);
        // Arguments 1, 5, -3 are expected back as a leading 0, then -3, then 5.
        assertArrayEquals(new int[]{0, -3, 5}, backlight.getXYCalibration());
    }

    @Test
    public void brightnessIsSetAndReadBack() {
        LeiaBacklight backlight = start(false);
        // The value is read through LeiaBacklight and both utility classes, and all three must
        // agree on 120.
        backlight.setBrightnessLevel(120);
        assertEquals(120, backlight.getBrightnessLevel());
        assertEquals(120, new LeiaManagerUtility(controller.get()).getBrightnessLevel());
        assertEquals(120, new LeiaManagerUtilityOld(controller.get()).getBrightnessLevel());
    }

    @Test
    public void displayTypeComesFromTheDisplay() {
        // This is the fixed string that LeiaLightsManager.getBacklightType returns, so the type is
        // passed through unchanged.
        assertEquals("STAND_IN_GRATING_4x4", start(false).getDisplayType());
    }

    @Test
    public void userDisparityStartsAtItsDefaultAndIsKept() {
        LeiaBacklight backlight = start(false);
        // The delta is 0, so the default must be exactly 0.0125f.
        assertEquals(0.0125f, backlight.getUserDisparity(), 0f);
        backlight.setUserDisparity(0.02f);
        assertEquals(0.02f, backlight.getUserDisparity(), 0f);
    }

    @Test
    public void unityMessageReachesTheGameObject() {
        LeiaBacklight backlight = start(false);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped to capture what UnityPlayer.UnitySendMessage prints. finally
        // restores it even if the send throws.
        System.setOut(new PrintStream(printed, true));
        try {
            backlight.sendUnityMessage("OnMode", "3");
        } finally {
            System.setOut(out);
        }
        // The expected line combines the game object named at start with the method and the
        // parameter.
        assertTrue(printed.toString().contains("UnitySendMessage Cube OnMode 3"));
    }

    @Test
    public void lifecycleFollowsTheScreenAndRestoresTheRecordedMode() {
        LeiaBacklight backlight = start(true);
        // With the screen on, pausing is expected to drop to 2D, and resuming to bring back the
        // recorded 3D.
        controller.pause();
        assertEquals(2, backlight.getBacklightMode());
        controller.resume();
        assertEquals(3, backlight.getBacklightMode());

        PowerManager power = (PowerManager) controller.get().getSystemService(Context.POWER_SERVICE);
        // With the screen reported off, pausing is expected to leave 3D in place. Only stop and
        // destroy then return the display to mode 2.
        shadowOf(power).setIsInteractive(false);
        controller.pause();
        assertEquals(3, backlight.getBacklightMode());
        controller.stop().destroy();
        assertEquals(2, backlight.getBacklightMode());
    }

    @Test
    public void withoutAWorkingDisplayCallsFallBack() {
        // Writing NONE through a separate manager sets the shared static mode before start. The
        // test then expects mode 2, ratios {1, 0}, calibration {0, 0, 0} and a null display type.
        new LeiaLightsManager(controller.get()).setBacklightMode(LeiaLightsManager.BacklightMode.NONE);
        LeiaBacklight backlight = start(true);
        assertEquals(2, backlight.getBacklightMode());
        assertArrayEquals(new float[]{1.0f, 0f}, backlight.getRatio(), 0f);
        assertArrayEquals(new int[3], backlight.getXYCalibration());
        assertNull(backlight.getDisplayType());
    }
}
