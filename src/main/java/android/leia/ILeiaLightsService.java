package android.leia;

/**
 * Binder Service to expose the LeiaLightsService to apps outside the system
 * server.
 *
 */

public interface ILeiaLightsService extends android.os.IInterface {

    /**
     * Sets the backlight mode.
     *
     * The implementation should set the backlight appropriately.
     *
     * @param state 2 - 2D, 3 - 3D
     */
    public void setBacklightMode(int state) throws android.os.RemoteException;

    /**
     * Sets the 2d and 3d ratio (percentage) that the service will set the 2d or 3d level
     * to.
     *
     * @param mode : 2 - 2D, 3 - 3D
     * @param ratio2d : The ratio (percentage between 0 and 1) that the 2d level will be set to
     * @param ratio3d : The ratio (percentage between 0 and 1) that the 3d level will be set to
     */
    public void setBacklightSettings(int mode, float ratio2d, float ratio3d)
            throws android.os.RemoteException;

    /**
     * Returns the current backlight mode
     *@return 2 - 2D, 3 - 3D
     */
    public int getBacklightMode() throws android.os.RemoteException;

    /**
     * Returns the 2d ratio to be set.
     */
    public float getRatio2d() throws android.os.RemoteException;

    /**
     * Returns the 3d ratio to be set
     */
    public float getRatio3d() throws android.os.RemoteException;

    /**
     * Sets the XY calibration of the offset in Landscape and Portrait orientation
     *
     * @param x : horizontal offset in landscape-mode.
     * @param yL : vertical offset in landscape-mode.
     * @param yP : vertical offset in portrait-mode.
     */
    public void setXYCalibration(int x, int yL, int yP) throws android.os.RemoteException;

    /**
     * Gets the XY calibration of the offset in Landscape and Portrait orientation
     */
    public int[] getXYCalibration() throws android.os.RemoteException;

    /**
     * Gets the backlight type
     *
     */
    public String getDisplayType() throws android.os.RemoteException;

    /**
     * Sets the brightness level
     */
    public void setBrightnessLevel(int brightnessLevel) throws android.os.RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements android.leia.ILeiaLightsService {
        /**
         * Every member of Stub throws RuntimeException when this class itself runs, so it only
         * gives callers the binder contract to compile against.
         */
        public Stub() { throw new RuntimeException("Stub!"); }

        /**
         * Cast an IBinder object into an android.leia.ILeiaLightsService interface,
         * generating a proxy if needed.
         */
        public static android.leia.ILeiaLightsService asInterface(android.os.IBinder binder) {
            // Callers holding the service's IBinder go through this to get the interface; in this
            // class it throws instead of returning.
            throw new RuntimeException("Stub!");
        }
        @Override
        public android.os.IBinder asBinder() { throw new RuntimeException("Stub!"); }

        /**
         * Transaction dispatch for incoming calls; like the rest of Stub it throws unconditionally
         * in this class.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            throw new RuntimeException("Stub!");
        }
    }
}
