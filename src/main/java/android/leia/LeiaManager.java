package android.leia;

import android.content.Context;

/**
 * Manager class that expose local-side APIs to manage Leia lights service.
 *
 */

public class LeiaManager {
    /**
     * Wraps ILeiaLightsService for app code. The constructor and every method here throw
     * RuntimeException when run from this class.
     */
    private Context mContext;
    private ILeiaLightsService mService;

    /**
     * Get an instance of this class.  Use
     * <code>getSystemService("leia_lights_service")</code> to get
     * an instance of this class.
     *
     * @hide
     */
    public LeiaManager(Context context, ILeiaLightsService service) {
        // Obtained through getSystemService("leia_lights_service"), as LeiaManagerUtilityOld does,
        // rather than constructed by apps.
        throw new RuntimeException("Stub!");
    }

    /** @hide */
    public void setBacklightMode(int state) {
        throw new RuntimeException("Stub!");
    }

    /** @hide */
    public void setBacklightSettings(int mode, float ratio2d, float ratio3d) {
        throw new RuntimeException("Stub!");
    }

    /** @hide */
    public int getBacklightMode() {
        throw new RuntimeException("Stub!");
    }

    /** @hide */
    public float getRatio2d() {
        throw new RuntimeException("Stub!");
    }

    /** @hide */
    public float getRatio3d() {
        throw new RuntimeException("Stub!");
    }

    /** @hide */
    public void setXYCalibration(int x, int yL, int yP) {
        // Same order as ILeiaLightsService.setXYCalibration: x offset, landscape y, portrait y.
        throw new RuntimeException("Stub!");
    }

    /** @hide */
    public int[] getXYCalibration() {
        throw new RuntimeException("Stub!");
    }

    /** @hide */
    public String getDisplayType() {
        throw new RuntimeException("Stub!");
    }

    /** @hide */
    public void setBrightnessLevel(int brightnessLevel) {
        throw new RuntimeException("Stub!");
    }
}
