package com.selvaria.android.lights;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * The LeiaSDK provides a factory function that returns an object proxying the Leia Lights API.
 *
 * @see LeiaLightsManagerCompat
 */
@SuppressWarnings("unused")
public class LeiaSDK {
    private final static String TAG = "LeiaSDK";

    private LeiaSDK() { }

    /**
     * Convenience helper function to initialize a LeiaLightsManager instance.
     * The returned object will always proxy LeiaLightsManager; on older platforms
     * some methods will be no-ops (have no implementation). This is done to allow for backwards and forwards compatibility.
     *
     * @param context the application context
     * @return a LeiaLightsManagerCompat instance, or null if we were unable to load the platform
     */
    public static LeiaLightsManagerCompat getLeiaLightsManager(Context context) {
        final LeiaLightsManagerCompat leia;
        try {
            // Constructing the platform class is the first probe; any RuntimeException here
            // returns null.
            final LeiaLightsManager leiaLightsManager = new LeiaLightsManager(context);
            leia = new LeiaLightsManagerCompat(leiaLightsManager);
        } catch (RuntimeException e) {
            Log.i(TAG, "We were unable to load the Leia Platform. This error is normally caused by running on a non-Leia device, or running with old (EVT0) firmware. If you feel this message is in error, please contact Leia for support", e);
            return null;
        }

        // Calls every getter once, so any signature or value mismatch, including reflection
        // failures wrapped as RuntimeException, surfaces here and yields null instead of failing
        // later in the caller. Only getters run, so the probe leaves display settings unchanged.
        try {
            // test API compatibility by walking the object graph,
            Log.i(TAG, "version " + leia.getVersion());
            Log.i(TAG, "backlightMode " + leia.getBacklightMode().name());
            Log.i(TAG, "viewConfig " + leia.getViewConfig());
            Log.i(TAG, "offset landscape " + leia.getOffset(LeiaLightsManagerCompat.Orientation.LANDSCAPE));
            Log.i(TAG, "offset portrait " + leia.getOffset(LeiaLightsManagerCompat.Orientation.PORTRAIT));
            Log.i(TAG, "act landscape " + Arrays.toString(leia.getACT(LeiaLightsManagerCompat.Orientation.LANDSCAPE)));
            Log.i(TAG, "act portrait " + Arrays.toString(leia.getACT(LeiaLightsManagerCompat.Orientation.PORTRAIT)));
            Log.i(TAG, "systemDisparity " + leia.getSystemDisparity());
            // The backlight mode is read again here, and the legacy path reads it once more inside
            // getBacklightRatios, so the ratios come from the platform for the active mode.
            Log.i(TAG, "backlightRatios" + Arrays.toString(leia.getBacklightRatios(leia.getBacklightMode())));
        } catch (RuntimeException e) {
            Log.w(TAG, "We were unable to load the Leia Platform due to an incompatibility. Please upgrade your Leia SDK, or contact Leia for support. v3.0.0", e);
            return null;
        }

        // The version is looked up again rather than reused, which repeats the declared-method
        // scan.
        Log.i(TAG, "Successfully loaded Leia Platform v" + leia.getVersion());
        return leia;
    }
}
