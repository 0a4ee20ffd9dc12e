package com.selvaria.android.lights;

import android.content.Context;
import android.provider.Settings;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the lightfield display's lights platform, compiled with the tests only so that it is
 * loaded in place of src/main's LeiaLightsManager, as the platform's own class is on a display.
 * It keeps the display's settings, shared by every LeiaLightsManager made on it, and gives back
 * what was set. It starts in MODE_2D; factoryReset() puts the starting settings back.
 */
public class LeiaLightsManager {
    public enum BacklightMode {
        NONE, MODE_2D, MODE_3D;
    }

    public enum Orientation {
        LANDSCAPE, PORTRAIT;
    }

    private static BacklightMode sBacklightMode;
    private static final Map<BacklightMode, float[]> sRatios = new EnumMap<>(BacklightMode.class);
    private static final Map<Orientation, Integer> sOffsets = new EnumMap<>(Orientation.class);
    private static final Map<Orientation, float[]> sACT = new EnumMap<>(Orientation.class);
    private static int sSystemDisparity;

    static {
        reset();
    }

    private final Context mContext;

    public LeiaLightsManager(Context context) {
        mContext = context;
    }

    private static void reset() {
        sBacklightMode = BacklightMode.MODE_2D;
        sRatios.put(BacklightMode.MODE_2D, new float[]{1.0f, 0.1f});
        sRatios.put(BacklightMode.MODE_3D, new float[]{0.0f, 1.0f});
        sOffsets.put(Orientation.LANDSCAPE, 0);
        sOffsets.put(Orientation.PORTRAIT, 0);
        sACT.put(Orientation.LANDSCAPE, new float[]{0.002f, 0.003f});
        sACT.put(Orientation.PORTRAIT, new float[]{0.09f, 0.035f});
        sSystemDisparity = 8;
    }

    public static String getVersion() {
        return "3.0";
    }

    public void factoryReset() {
        reset();
    }

    public float[] getACT(Orientation orientation) {
        return sACT.get(orientation).clone();
    }

    public BacklightMode getBacklightMode() {
        return sBacklightMode;
    }

    public float[] getBacklightRatios(BacklightMode mode) {
        return sRatios.get(mode).clone();
    }

    public String getBacklightType() {
        return "STAND_IN_GRATING_4x4";
    }

    public int getOffset(Orientation orientation) {
        return sOffsets.get(orientation);
    }

    public int getSystemDisparity() {
        return sSystemDisparity;
    }

    public ViewConfig getViewConfig() {
        ViewConfig viewConfig = new ViewConfig();
        viewConfig.resolution.x = 2560;
        viewConfig.resolution.y = 1600;
        viewConfig.numberOfViews.x = 4;
        viewConfig.numberOfViews.y = 4;
        return viewConfig;
    }

    public void setACT(Orientation orientation, float bGain, float bBiasDac) {
        sACT.put(orientation, new float[]{bGain, bBiasDac});
    }

    public void setBacklightMode(BacklightMode mode) {
        sBacklightMode = mode;
    }

    public void setBacklightRatios(BacklightMode mode, float backlightRatio2d, float backlightRatio3d) {
        sRatios.put(mode, new float[]{backlightRatio2d, backlightRatio3d});
    }

    public void setBrightnessLevel(int brightnessLevel) {
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightnessLevel);
    }

    public void setOffset(Orientation orientation, int offset) {
        sOffsets.put(orientation, offset);
    }

    public void setSystemDisparity(int systemDisparity) {
        sSystemDisparity = systemDisparity;
    }

    public static class ViewConfig {
        NumberOfViews numberOfViews = new NumberOfViews();
        Resolution resolution = new Resolution();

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
