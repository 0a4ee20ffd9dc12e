/*
 * Checks LeiaSDK.getLeiaLightsManager and the LeiaLightsManagerCompat it returns against
 * LeiaLightsManager's shared static settings. setUp factory-resets those settings, so each test
 * begins in MODE_2D with the default ACT, offsets and disparity.
 */
package com.selvaria.android.lights;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK as callers use it directly, on the stand-in display. */
@RunWith(RobolectricTestRunner.class)
public class LeiaSDKTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        new LeiaLightsManager(context).factoryReset();
    }

    @Test
    public void managerWorksOnADisplayAndIsNullWhileItReportsNone() {
        LeiaLightsManagerCompat leia = LeiaSDK.getLeiaLightsManager(context);
        leia.setBacklightMode(LeiaLightsManagerCompat.BacklightMode.MODE_3D);
        assertEquals(LeiaLightsManagerCompat.BacklightMode.MODE_3D, leia.getBacklightMode());

        // A second LeiaLightsManager shares the same static mode, so writing NONE here makes the
        // next getLeiaLightsManager call return null.
        new LeiaLightsManager(context).setBacklightMode(LeiaLightsManager.BacklightMode.NONE);
        assertNull(LeiaSDK.getLeiaLightsManager(context));
    }

    @Test
    public void expertSettingsReadBackAndFactoryResetRestoresThem() {
        LeiaLightsManagerCompat leia = LeiaSDK.getLeiaLightsManager(context);
        assertEquals("3.0", leia.getVersion());
        // These are LeiaLightsManager's fixed values (version 3.0, 2560x1600, 4x4 views), rendered
        // by the compat view config's toString in exactly this nested form.
        assertEquals("ViewConfig{resolution=Resolution{x=2560, y=1600}, numberOfViews=NumberOfViews{x=4, y=4}}",
                leia.getViewConfig().toString());

        // setACT gets LeiaLightsManager.Orientation while the getters get the compat enum, so both
        // enum types are exercised.
        leia.setACT(LeiaLightsManager.Orientation.PORTRAIT, 0.5f, 0.25f);
        leia.setOffset(LeiaLightsManagerCompat.Orientation.LANDSCAPE, 7);
        leia.setSystemDisparity(12);
        assertArrayEquals(new float[]{0.5f, 0.25f}, leia.getACT(LeiaLightsManagerCompat.Orientation.PORTRAIT), 0f);
        // Only the named orientation changes: landscape keeps its factory ACT and portrait keeps
        // offset 0.
        assertArrayEquals(new float[]{0.002f, 0.003f}, leia.getACT(LeiaLightsManagerCompat.Orientation.LANDSCAPE), 0f);
        assertEquals(7, leia.getOffset(LeiaLightsManagerCompat.Orientation.LANDSCAPE));
        assertEquals(0, leia.getOffset(LeiaLightsManagerCompat.Orientation.PORTRAIT));
        assertEquals(12, leia.getSystemDisparity());

        // A reset through the compat wrapper is expected to restore portrait ACT {0.09, 0.035},
        // landscape offset 0 and disparity 8.
        leia.factoryReset();
        assertArrayEquals(new float[]{0.09f, 0.035f}, leia.getACT(LeiaLightsManagerCompat.Orientation.PORTRAIT), 0f);
        assertEquals(0, leia.getOffset(LeiaLightsManagerCompat.Orientation.LANDSCAPE));
        assertEquals(8, leia.getSystemDisparity());
    }
}
