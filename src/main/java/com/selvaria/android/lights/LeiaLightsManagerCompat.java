/*
 * Adapts the platform lights manager to one API that works on both older and newer platforms. Each
 * platform-facing method first calls getVersion, which treats a LeiaLightsManager with no declared
 * getVersion method as the legacy "2.0" platform. On that path a call is made by name through
 * getMethods and Method.invoke, replaced by a fixed default, or logged and skipped. On newer
 * platforms this class's BacklightMode and Orientation are translated to the platform enums and
 * the call is made directly. Checked reflection exceptions are wrapped in RuntimeException, which
 * LeiaSDK catches while probing compatibility.
 */
package com.selvaria.android.lights;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Leia Lights API is used for setting and getting parameters for Leia lightfield display.
 * Wraps LeiaLightsManager; on legacy (version "2.0") platforms the calls fall back to reflection or built-in defaults.
 * Obtain an instance through LeiaSDK.getLeiaLightsManager; the constructor is not publicly accessible.
 */
@SuppressWarnings("unused")
public class LeiaLightsManagerCompat {
    /**
     * The wrapped platform object; newer-platform paths call it directly and legacy paths pass it
     * as the target of Method.invoke.
     */
    private LeiaLightsManager mLeiaLightsManager;
    private static final String TAG = "LeiaLightsManagerCompat";

    /**
     * Package-private, so instances come from LeiaSDK.getLeiaLightsManager, which builds the
     * manager first and passes it in.
     */
    LeiaLightsManagerCompat(LeiaLightsManager leiaLightsManager) {
        mLeiaLightsManager = leiaLightsManager;
    }

    /**
     * Rebuilds the map on every call by scanning LeiaLightsManager's declared methods, so each
     * getVersion check repeats the scan. Methods sharing a name overwrite one another, leaving one
     * entry per name, and a name the class does not declare maps to null.
     */
    private Map<String, Method> getMethods() {
        final Map<String, Method> methods = new HashMap<>();
        for (Method method : LeiaLightsManager.class.getDeclaredMethods()) {
            methods.put(method.getName(), method);
        }
        return methods;
    }

    /**
     * Has only the two modes the legacy integer codes cover: 2 for MODE_2D and 3 for MODE_3D.
     */
    public enum BacklightMode {
        MODE_2D, MODE_3D;
    }

    public enum Orientation {
        LANDSCAPE, PORTRAIT;
    }

    /**
     * Sets the display back to factory settings.
     */
    public void factoryReset() {
        // Legacy platforms have no reset, so the call is only logged there.
        if (getVersion().equals("2.0")) {
            Log.d(TAG, "factoryReset() unimplemented on this platform.");
            // nop
        } else {
            mLeiaLightsManager.factoryReset();
        }
    }

    /**
     * Get the values from display ACT function object.
     * @return ACT function object as an float array with positions as follows:
     * [0] = bGain
     * [1] = bBias
     */
    public float[] getACT(Orientation orientation) {
        float[] result;
        // Legacy platforms cannot report ACT, so fixed pairs in [bGain, bBias] order are returned;
        // for example, PORTRAIT gives {0.09f, 0.035f}.
        if (getVersion().equals("2.0")) {
            Log.d(TAG, "Invoking getACT() on legacy platform.");
            switch(orientation) {
                case PORTRAIT:
                    result = new float[]{0.09f, 0.035f};
                    break;
                case LANDSCAPE:
                    result = new float[]{0.002f, 0.003f};
                    break;
                default:
                    throw new RuntimeException();
            }
        } else {
            switch(orientation) {
                case PORTRAIT:
                    // The platform wants its own Orientation type, so each compat value is mapped
                    // to its counterpart by name.
                    result = mLeiaLightsManager.getACT(LeiaLightsManager.Orientation.PORTRAIT);
                    break;
                case LANDSCAPE:
                    result = mLeiaLightsManager.getACT(LeiaLightsManager.Orientation.LANDSCAPE);
                    break;
                default:
                    throw new RuntimeException();
            }
        }
        return result;
    }

    /**
     * Get the active backlight mode
     *
     * @return active backlight mode
     */
    @SuppressWarnings("JavaReflectionInvocation")
    public BacklightMode getBacklightMode() {
        BacklightMode result;
        if (getVersion().equals("2.0")) {
            Log.d(TAG, "Invoking getBacklightMode() on legacy platform.");
            // The legacy getBacklightMode takes no arguments and returns an integer code rather
            // than the enum, so it is looked up by name and its arity is checked before calling.
            final Method method = getMethods().get("getBacklightMode");
            if (method.getGenericParameterTypes().length != 0) {
                throw new RuntimeException("Unexpected method parameters.");
            }
            try {
                // invoke returns an Object; the int cast unboxes it, and a result of any other
                // type raises ClassCastException, which is wrapped below.
                final int backlightMode = (int) method.invoke(mLeiaLightsManager);
                // Legacy codes map as 2 to MODE_2D and 3 to MODE_3D; for example, a return of 3
                // gives MODE_3D, and any other code throws.
                switch (backlightMode) {
                    case 2:
                        result = BacklightMode.MODE_2D;
                        break;
                    case 3:
                        result = BacklightMode.MODE_3D;
                        break;
                    default:
                        throw new RuntimeException("Unexpected backlight mode " + backlightMode);

                }
            } catch (IllegalAccessException | InvocationTargetException | ClassCastException e) {
                throw new RuntimeException(e);
            }
        } else {
            // Platform NONE has no compat counterpart and reaches the default branch, which
            // throws.
            LeiaLightsManager.BacklightMode backlightMode = mLeiaLightsManager.getBacklightMode();
            switch (backlightMode) {
                case MODE_2D:
                    result = BacklightMode.MODE_2D;
                    break;
                case MODE_3D:
                    result = BacklightMode.MODE_3D;
                    break;
                default:
                    throw new RuntimeException("Unexpected backlight mode " + backlightMode.name());
            }
        }
        return result;
    }

    /**
     * Get the current backlight ratio in respective backlight mode
     *
     * @param backlightMode 2D or 3D mode
     * @return backlight ratio
     */
    @SuppressWarnings("JavaReflectionInvocation")
    public float[] getBacklightRatios(BacklightMode backlightMode) {
        float[] result;
        if (getVersion().equals("2.0")) {
            Log.d(TAG, "Invoking getBacklightRatios() on legacy platform.");
            // The legacy getters return only the ratios currently in force, so they are read only
            // when the requested mode is the active one. Otherwise fixed defaults are used. For
            // example, with MODE_3D active, asking for MODE_2D returns {1.0f, 0.1f}. This calls
            // getBacklightMode, which itself goes through reflection.
            if (backlightMode == getBacklightMode()) {
                final Method method2d = getMethods().get("getRatio2d");
                if (method2d.getGenericParameterTypes().length != 0) {
                    throw new RuntimeException("Unexpected method parameters.");
                }
                final float backlightRatio2d;
                try {
                    // The float cast unboxes the Object returned by invoke.
                    backlightRatio2d = (float) method2d.invoke(mLeiaLightsManager);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new RuntimeException(e);
                }

                final Method method3d = getMethods().get("getRatio3d");
                if (method3d.getGenericParameterTypes().length != 0) {
                    throw new RuntimeException("Unexpected method parameters.");
                }
                final float backlightRatio3d;
                try {
                    backlightRatio3d = (float) method3d.invoke(mLeiaLightsManager);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new RuntimeException(e);
                }

                // The array is ordered [2D ratio, 3D ratio] whichever mode was requested.
                result = new float[]{backlightRatio2d, backlightRatio3d};
            }
            else {
                switch (backlightMode) {
                    case MODE_2D:
                        result = new float[]{1.0f, 0.1f};
                        break;
                    case MODE_3D:
                        result = new float[]{0.0f, 1.0f};
                        break;
                    default:
                        throw new RuntimeException();
                }
            }
        } else {
            LeiaLightsManager.BacklightMode lightsBacklightMode;
            switch (backlightMode) {
                case MODE_2D:
                    lightsBacklightMode = LeiaLightsManager.BacklightMode.MODE_2D;
                    break;
                case MODE_3D:
                    lightsBacklightMode = LeiaLightsManager.BacklightMode.MODE_3D;
                    break;
                default:
                    throw new RuntimeException();
            }
            result = mLeiaLightsManager.getBacklightRatios(lightsBacklightMode);
        }
        return result;
    }

    /**
     * Get the backlight type
     *
     * @return backlight type
     */
    public String getBacklightType() {
        String result;
        if (getVersion().equals("2.0")) {
            Log.d(TAG, "Invoking getBacklightType() on legacy platform.");
            // Legacy platforms cannot report a type, so this fixed value is returned.
            result = "GRATING_4x4";
        } else {
            result = mLeiaLightsManager.getBacklightType();
        }
        return result;
    }

    /**
     * Get the offset which is used to align LF and panel surfaces
     *
     * @param orientation the orientation for which the offset is queried
     * @return offset value
     */
    @SuppressWarnings("JavaReflectionInvocation")
    public int getOffset(Orientation orientation) {
        int result;
        if (getVersion().equals("2.0")) {
            Log.d(TAG, "Invoking getOffset() on legacy platform.");
            // Legacy platforms expose offsets only through a no-argument calibration getter that
            // returns three ints.
            final Method method = getMethods().get("getXYCalibration");
            if (method.getGenericParameterTypes().length != 0) {
                throw new RuntimeException("Unexpected method parameters.");
            }
            final int[] calibration;
            try {
                calibration = (int[]) method.invoke(mLeiaLightsManager);
            } catch (IllegalAccessException | InvocationTargetException | ClassCastException e) {
                throw new RuntimeException(e);
            }
            // Exactly three entries are required, because PORTRAIT reads index 1 and LANDSCAPE
            // reads index 2, while index 0 is not used here. For example, {a, 5, 7} gives 5 for
            // PORTRAIT and 7 for LANDSCAPE.
            if (calibration.length != 3) {
                throw new RuntimeException();
            }
            switch (orientation) {
                case PORTRAIT:
                    result = calibration[1];
                    break;
                case LANDSCAPE:
                    result = calibration[2];
                    break;
                default:
                    throw new RuntimeException();
            }
        } else {
            switch (orientation) {
                case PORTRAIT:
                    result = mLeiaLightsManager.getOffset(LeiaLightsManager.Orientation.PORTRAIT);
                    break;
                case LANDSCAPE:
                    result = mLeiaLightsManager.getOffset(LeiaLightsManager.Orientation.LANDSCAPE);
                    break;
                default:
                    throw new RuntimeException();
            }
        }
        return result;
    }

    /**
     * Get the system disparity
     *
     * On legacy platforms without a system scaling getter, 8 is returned.
     *
     * @return current system disparity
     */
    @SuppressWarnings("JavaReflectionInvocation")
    public int getSystemDisparity() {
        int result;
        if (getVersion().equals("2.0")) {
            Log.d(TAG, "Invoking getSystemDisparity() on legacy platform.");
            final Method method = getMethods().get("getSystemScaling");
            // Some legacy platforms lack a system-scaling getter; getMethods then yields null, and
            // 8 is returned instead of failing.
            if (method == null) {
                result = 8;
            } else {
                if (method.getGenericParameterTypes().length != 0) {
                    throw new RuntimeException("Unexpected method parameters.");
                }
                try {
                    // Cast through Integer so that a boxed result unboxes and a wrong type raises
                    // ClassCastException, which is caught below.
                    result = (Integer) method.invoke(mLeiaLightsManager);
                } catch (IllegalAccessException | InvocationTargetException | ClassCastException e) {
                    throw new RuntimeException(e);
                }
            }
        } else {
            result = mLeiaLightsManager.getSystemDisparity();
        }
        return result;
    }

    /**
     * Get the platform version
     * @return version of the platform, "2.0" on legacy platforms
     */
    public String getVersion() {
        final String result;
        // Decides the platform path for every other method: no declared getVersion means legacy,
        // reported as "2.0". Otherwise the platform's static getVersion supplies the string that
        // callers compare with "2.0".
        if (!getMethods().containsKey("getVersion")) {
            result = "2.0";
        }
        else {
            result = LeiaLightsManager.getVersion();
        }
        return result;
    }

    /**
     * Get the view config information
     * @return view config
     */
    public ViewConfig getViewConfig() {
        final ViewConfig result;
        if (getVersion().equals("2.0")) {
            Log.d(TAG, "Invoking getViewConfig() on legacy platform.");
            // Legacy platforms cannot report a view config, so fixed values are used: resolution
            // 2560x1440 and 4x4 views, in the constructor's resolution-then-views order.
            result = new ViewConfig(2560, 1440, 4, 4);
        } else {
            LeiaLightsManager.ViewConfig viewConfig = mLeiaLightsManager.getViewConfig();
            // Copy the result. We can't return the viewConfig directly because it's of a potentially different type.
            result = new ViewConfig(
                viewConfig.resolution.x, viewConfig.resolution.y,
                viewConfig.numberOfViews.x, viewConfig.numberOfViews.y);
        }
        return result;
    }

    /**
     * Sets the values in display ACT function.
     * EXPERT ONLY function. Use only if you know what you are doing.
     * @param orientation Orientation that is changed
     * @param bGain Global gain component for backlight ACT
     * @param bBiasDac BiasDac component for backlight ACT
     */
    public void setACT(LeiaLightsManager.Orientation orientation, float bGain, float bBiasDac) {
        // Legacy platforms cannot set ACT, so the call is only logged there.
        if (getVersion().equals("2.0")) {
            Log.d(TAG, "setACT() unimplemented on this platform.");
            // nop
        } else {
            // The parameter is already the platform Orientation type, so this switch maps each
            // value to itself before forwarding.
            LeiaLightsManager.Orientation lightsOrientation;
            switch(orientation) {
                case LANDSCAPE:
                    lightsOrientation = LeiaLightsManager.Orientation.LANDSCAPE;
                    break;
                case PORTRAIT:
                    lightsOrientation = LeiaLightsManager.Orientation.PORTRAIT;
                    break;
                default:
                    throw new RuntimeException();
            }
            mLeiaLightsManager.setACT(lightsOrientation, bGain, bBiasDac);
        }
    }

    /**
     * Set the backlight mode, currently 2D and 3D modes are available.
     *
     * @param backlightMode BacklightMode desired mode
     */
    @SuppressWarnings("JavaReflectionInvocation")
    public void setBacklightMode(BacklightMode backlightMode) {
        if (getVersion().equals("2.0")) {
            Log.d(TAG, "Invoking setBacklightMode() on legacy platform.");
            final Method method = getMethods().get("setBacklightMode");
            // The legacy setter must take exactly one primitive int, because the mode is passed as
            // an integer code below.
            if (method.getGenericParameterTypes().length != 1 || method.getGenericParameterTypes()[0] != int.class) {
                throw new RuntimeException("Unexpected method parameters.");
            }
            final int lightsBacklightMode;
            // Uses the same integer codes that getBacklightMode decodes: MODE_2D is 2 and MODE_3D
            // is 3.
            switch (backlightMode) {
                case MODE_2D:
                    lightsBacklightMode = 2;
                    break;
                case MODE_3D:
                    lightsBacklightMode = 3;
                    break;
                // On this path an unmatched mode returns without calling the platform, whereas the
                // newer-platform path below throws.
                default:
                    return;
            }
            try {
                method.invoke(mLeiaLightsManager, lightsBacklightMode);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        } else {
            LeiaLightsManager.BacklightMode lightsBacklightMode;
            switch (backlightMode) {
                case MODE_2D:
                    lightsBacklightMode = LeiaLightsManager.BacklightMode.MODE_2D;
                    break;
                case MODE_3D:
                    lightsBacklightMode = LeiaLightsManager.BacklightMode.MODE_3D;
                    break;
                default:
                    throw new RuntimeException();
            }
            mLeiaLightsManager.setBacklightMode(lightsBacklightMode);
        }
    }

    /**
     * Set the backlight ratios
     *
     * @param backlightMode BacklightMode mode
     * @param backlightRatio2d new ratio for 2D mode
     * @param backlightRatio3d new ratio for 3D mode
     */
    @SuppressWarnings("JavaReflectionInvocation")
    public void setBacklightRatios(BacklightMode backlightMode, float backlightRatio2d, float backlightRatio3d) {
        if (getVersion().equals("2.0")) {
            Log.d(TAG, "Invoking setBacklightRatios() on legacy platform.");
            // The legacy platform sets the mode and both ratios in one call,
            // setBacklightSettings(int, float, float). Its parameter list is not checked first, so
            // invoke itself rejects mismatched arguments.
            final Method method = getMethods().get("setBacklightSettings");
            final int lightsBacklightMode;
            // The same integer codes as setBacklightMode: 2 for MODE_2D and 3 for MODE_3D.
            switch (backlightMode) {
                case MODE_2D:
                    lightsBacklightMode = 2;
                    break;
                case MODE_3D:
                    lightsBacklightMode = 3;
                    break;
                default:
                    throw new RuntimeException();
            }
            try {
                // The int and both floats are autoboxed into invoke's argument array and unboxed
                // again to match the target's primitive parameters.
                method.invoke(mLeiaLightsManager, lightsBacklightMode, backlightRatio2d, backlightRatio3d);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        } else {
            LeiaLightsManager.BacklightMode lightsBacklightMode;
            switch (backlightMode) {
                case MODE_2D:
                    lightsBacklightMode = LeiaLightsManager.BacklightMode.MODE_2D;
                    break;
                case MODE_3D:
                    lightsBacklightMode = LeiaLightsManager.BacklightMode.MODE_3D;
                    break;
                default:
                    throw new RuntimeException();
            }
            mLeiaLightsManager.setBacklightRatios(lightsBacklightMode, backlightRatio2d, backlightRatio3d);
        }
    }

    /**
     * Uses the LeiaLights API to set the backlight brightness level
     * @param brightnessLevel The value to change the brightness to.
     */
    public void setBrightnessLevel(int brightnessLevel) {
        if (getVersion().equals("2.0")) {
            Log.d(TAG, "Invoking setBrightnessLevel() on legacy platform.");
            final Method method = getMethods().get("setBrightnessLevel");
            // Only a legacy setter taking a single primitive int is accepted, matching the
            // brightnessLevel argument passed through unchanged.
            if (method.getGenericParameterTypes().length != 1 || method.getGenericParameterTypes()[0] != int.class) {
                throw new RuntimeException("Unexpected method parameters.");
            }
            try {
                method.invoke(mLeiaLightsManager, brightnessLevel);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        } else {
            mLeiaLightsManager.setBrightnessLevel(brightnessLevel);
        }
    }

    /**
     * Set the display offset for framework level corrections.
     * EXPERT ONLY function. Use only if you know what you are doing.
     * @param orientation Orientation that is changed
     * @param offset New offset
     */
    public void setOffset(Orientation orientation, int offset) {
        if (getVersion().equals("2.0")) {
            // Legacy platforms cannot set offsets, so the call is only logged; getOffset still
            // reads them from the calibration array.
            Log.d(TAG, "setOffset() unimplemented on this platform.");
            // nop
        } else {
            LeiaLightsManager.Orientation lightsOrientation;
            switch (orientation) {
                case PORTRAIT:
                    lightsOrientation = LeiaLightsManager.Orientation.PORTRAIT;
                    break;
                case LANDSCAPE:
                    lightsOrientation = LeiaLightsManager.Orientation.LANDSCAPE;
                    break;
                default:
                    throw new RuntimeException();
            }
            mLeiaLightsManager.setOffset(lightsOrientation, offset);
        }
    }

    /**
     * Set the system disparity
     *
     * @param systemDisparity new system disparity
     */
    public void setSystemDisparity(int systemDisparity) {
        if (getVersion().equals("2.0")) {
            // Legacy platforms cannot set disparity, so the call is only logged there.
            Log.d(TAG, "setSystemDisparity() unimplemented on this platform.");
            // nop
        } else {
            mLeiaLightsManager.setSystemDisparity(systemDisparity);
        }
    }

    /**
     * A separate copy type returned by getViewConfig, built from either the legacy defaults or the
     * platform's ViewConfig, so callers never depend on the platform's nested types. Its fields
     * are package-private and are shown to callers through toString.
     */
    public static class ViewConfig {
        Resolution resolution;
        NumberOfViews numberOfViews;

        /**
         * Argument order is the resolution pair, then the views pair, matching both places in
         * getViewConfig that construct it.
         */
        ViewConfig(int x, int y, int numViewsX, int numViewsY) {
            resolution = new Resolution(x, y);
            this.numberOfViews = new NumberOfViews(numViewsX, numViewsY);
        }

        static class Resolution {
            int x;
            int y;

            Resolution(int x, int y) {
                this.x = x;
                this.y = y;
            }

            @Override
            public String toString() {
                return "Resolution{" +
                        "x=" + x +
                        ", y=" + y +
                        '}';
            }
        }

        static class NumberOfViews {
            int x;
            int y;

            NumberOfViews(int x, int y) {
                this.x = x;
                this.y = y;
            }

            @Override
            public String toString() {
                return "NumberOfViews{" +
                        "x=" + x +
                        ", y=" + y +
                        '}';
            }
        }

        @Override
        public String toString() {
            return "ViewConfig{" +
                    "resolution=" + resolution +
                    ", numberOfViews=" + numberOfViews +
                    '}';
        }
    }
}
