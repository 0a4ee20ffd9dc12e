/*
 * Declares the lights API for a lightfield display: the backlight mode, the backlight ratios for
 * each mode, the ACT gain and bias and the panel offset for each orientation, brightness, system
 * disparity and a view configuration. On newer platforms LeiaLightsManagerCompat calls these
 * methods directly, after mapping its own enums onto BacklightMode and Orientation. It also copies
 * ViewConfig's nested resolution and view-count pairs into its own type.
 */
package com.selvaria.android.lights;

import android.content.Context;

public class LeiaLightsManager {
    /**
     * Has a NONE value that the compat enum lacks, so LeiaLightsManagerCompat.getBacklightMode
     * throws if the platform reports NONE.
     */
    public enum BacklightMode {
        NONE, MODE_2D, MODE_3D;

        public int getMode() {
            throw new RuntimeException("stub");
        }
    }

    public enum Orientation {
        LANDSCAPE, PORTRAIT;

        public int getOrientation() {
            throw new RuntimeException("stub");
        }
    }

    public LeiaLightsManager(Context context) {
        throw new RuntimeException("stub");
    }

    public static String getVersion() {
        throw new RuntimeException("stub");
    }

    public void factoryReset() {
        throw new RuntimeException("stub");
    }

    /**
     * The returned array is read by callers as [gain, bias], the same pair setACT takes.
     */
    public float[] getACT(Orientation orientation) {
        throw new RuntimeException("stub");
    }

    public BacklightMode getBacklightMode() {
        throw new RuntimeException("stub");
    }

    public float[] getBacklightRatios(BacklightMode mode) {
        throw new RuntimeException("stub");
    }

    public String getBacklightType() {
        throw new RuntimeException("stub");
    }

    public int getOffset(Orientation orientation) {
        throw new RuntimeException("stub");
    }

    public int getSystemDisparity() {
        throw new RuntimeException("stub");
    }

    public ViewConfig getViewConfig() {
        throw new RuntimeException("stub");
    }

    public void setACT(Orientation orientation, float bGain, float bBiasDac) {
        throw new RuntimeException("stub");
    }

    public void setBacklightMode(BacklightMode mode) {
        throw new RuntimeException("stub");
    }

    public void setBacklightRatios(BacklightMode mode, float backlightRatio2d, float backlightRatio3d) {
        throw new RuntimeException("stub");
    }

    public void setBrightnessLevel(int brightnessLevel) {
        throw new RuntimeException("stub");
    }

    public void setOffset(Orientation orientation, int offset) {
        throw new RuntimeException("stub");
    }

    public void setSystemDisparity(int systemDisparity) {
        throw new RuntimeException("stub");
    }

    public static class ViewConfig {
        /**
         * Package-private, so LeiaLightsManagerCompat in the same package reads resolution and
         * numberOfViews directly when it copies them.
         */
        NumberOfViews numberOfViews;
        Resolution resolution;

        public static class NumberOfViews {
            public int x;
            public int y;
        }

        public static class Resolution {
            public int x;
            public int y;
        }
    }
}
