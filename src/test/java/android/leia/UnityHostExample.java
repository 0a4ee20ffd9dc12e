/*
 * Runs LeiaBacklight once as Unity would. It sets the activity, starts with auto 2D/3D for "Cube"
 * and runs the main looper's queue. It prints the mode before and after forcing 2D, prints the
 * display type, and sends the final mode as a Unity message. It asserts nothing; its output is for
 * reading.
 */
package android.leia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does Unity's part, on the stand-in display: run it with mvn -B test -Dtest=UnityHostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        LeiaBacklight.start("Cube", true);
        // Queued start work must run before instance is read.
        shadowOf(Looper.getMainLooper()).idle();

        LeiaBacklight backlight = LeiaBacklight.instance;
        System.out.println("backlight mode after start: " + backlight.getBacklightMode());
        backlight.setBacklightMode(2);
        System.out.println("backlight mode after setBacklightMode(2): " + backlight.getBacklightMode());
        System.out.println("display type: " + backlight.getDisplayType());
        backlight.sendUnityMessage("OnBacklightMode", String.valueOf(backlight.getBacklightMode()));
    }
}
