package android.leia;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

/**
 * Fragment with no UI, attached to the Unity activity so the backlight follows that activity's
 * lifecycle. onCreateView returns null.
 */
public class LeiaBacklight extends Fragment {
    public static final String TAG = "LeiaBacklight";
    public static LeiaBacklight instance;
    private static boolean mSwitchTo3DAtStart = false;
    private LeiaManagerUtility mLeiaManagerUtility;
    String gameObjectName;

    private void setBacklight2D() {
        mLeiaManagerUtility.setBacklight2D();
    }

    private void setBacklight3D() {
        mLeiaManagerUtility.setBacklight3D();
    }

    public static void start(String gameObjectName,boolean auto2D3D) {
        Log.i(TAG, "start, " + gameObjectName);
        // Only the first call creates and attaches the fragment. Later calls are ignored even with
        // another game object name or auto flag, until the fragment is destroyed with its activity.
        if(instance == null) {
            instance = new LeiaBacklight();
            instance.gameObjectName = gameObjectName;
            // Set before commit(), which hands the transaction to the main thread, where onCreate
            // reads it.
            mSwitchTo3DAtStart = auto2D3D;
            FragmentManager fm = UnityPlayer.currentActivity.getFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(instance, TAG);
            fragmentTransaction.commit();
        }
    }

    public int getBacklightMode() {
        return mLeiaManagerUtility.getBacklightMode();
    }

    public int getBrightnessLevel() {
        int brightnessLevel = 0;
        try {
            // Returns 0 if the setting can't be read.
            brightnessLevel = Settings.System.getInt(getActivity().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            Log.e(TAG, "getBrightnessLevel Failed");
        }
        return brightnessLevel;
    }

    public String getDisplayType() {
        return mLeiaManagerUtility.getDisplayType();
    }

    public float[] getRatio() {
        return mLeiaManagerUtility.getRatio();
    }

    public float getUserDisparity() {
        return mLeiaManagerUtility.getUserDisparity();
    }

    public int[] getXYCalibration() {
        int [] settings = mLeiaManagerUtility.getXYCalibration();
        Log.d("Test","Calibration from JAR: " + settings);
        return settings;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        mLeiaManagerUtility = new LeiaManagerUtility( getContext() );
        Log.d(TAG, "onCreate");
        // The 2D/3D choice passed to start() is applied and recorded once, when the fragment is
        // first created, so that onResume keeps it.
        if (mSwitchTo3DAtStart)
            setBacklightMode(3);
        else
            setBacklightMode(2);
        // retain this fragment
        setRetainInstance( true );
        super.onCreate( savedInstanceState );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        setBacklight2D();  // Back to 2D when Activity closes
        instance = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn;

        // isInteractive exists from API 20; older releases only offer isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            isScreenOn = powerManager.isInteractive();
        } else {
            isScreenOn = powerManager.isScreenOn();
        }
        // A pause caused by the screen going off leaves the backlight mode untouched.
        if (isScreenOn) {
            setBacklight2D(); // Back to 2D when we're paused and the screen is still on.
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the mode last recorded by setBacklightMode, onCreate's included. The switch in
        // onPause does not record a mode.
        mLeiaManagerUtility.resume();
    }

    public void sendUnityMessage(String method, String param) {
        // Sends to the Unity object named in start(); method names a method on that object.
        UnityPlayer.UnitySendMessage(gameObjectName, method, param);
    }

    /**
     * Setting up backlight mode for app
     * @param mode 2 - 2D, any other value - 3D
     */
    public void setBacklightMode(int mode) {
        mLeiaManagerUtility.setBacklightMode(mode);
    }

    public void setBacklightMode(int mode, int delay) {
        mLeiaManagerUtility.setBacklightMode(mode, delay);
    }

    public void setBacklightSettings(int mode, float ratio2d, float ratio3d) {
        mLeiaManagerUtility.setBacklightSettings(mode, ratio2d, ratio3d);
    }

    /**
     * Sets the brightness level of the screen.
     */
    public void setBrightnessLevel(int brightness) {
        mLeiaManagerUtility.setBrightnessLevel(brightness);
    }

    public void setUserDisparity(float disparity) {
        mLeiaManagerUtility.setUserDisparity(disparity);
    }

    public void setXYCalibration(int offset, int landscapeOffset, int portraitOffset) {
        mLeiaManagerUtility.setXYCalibration(offset,landscapeOffset,portraitOffset);
    }
}
