/*
 * Wraps the Leia SDK's LeiaLightsManagerCompat so callers can switch the display backlight between
 * 2D and 3D and adjust its ratios, brightness and orientation offsets, using the integer codes 2
 * and 3 for the two modes. Construct it with an Activity context, which fetches the manager once.
 * Every call into the manager is skipped when the manager is null and catches both Error and
 * Exception, so a missing or failing service only logs and returns a default. mBacklightMode holds
 * the last mode asked for, and resume() reapplies it.
 */
package android.leia;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.selvaria.android.lights.LeiaLightsManagerCompat;
import com.selvaria.android.lights.LeiaSDK;

public class LeiaManagerUtility {
	private float userDisparity = 0.0125f;
	public static final String TAG = "LeiaManagerUtility";
	private static boolean mSwitchTo3DAtStart = false;
	/**
	 * Last requested mode, written by both setBacklightMode overloads and startup. Its initial
	 * value is 0, so resume() before any of those calls selects 3D.
	 */
	public int mBacklightMode;
	private Activity mActivity;
	private Context mContext;
	/**
	 * Becomes true only when the constructor received an Activity. getDisplayType waits on it.
	 */
	private boolean mInitialized = false;
	private LeiaLightsManagerCompat mLeiaLightsManager;

	public LeiaManagerUtility(Context context) {
		mContext = context;
		if(mContext instanceof Activity) {
			mActivity = (Activity) mContext;
			// May be null. Every method that uses it checks for null first.
			mLeiaLightsManager = LeiaSDK.getLeiaLightsManager(mContext);

			if (mLeiaLightsManager == null)
				Log.v(TAG, "failed to aquire LeiaManager from service");
			else
				Log.v(TAG, "successfully acquired LeiaManager from system service");

			mInitialized = true;
		}
		else {
			Log.e(TAG,"context must be an instance of Activity");
		}
	}

	public int getBacklightMode(){
		int backlightMode = 2;
		if(mLeiaLightsManager != null) {
			try {
				// Any mode other than MODE_2D is reported as 3. If the manager is null or the call
				// fails, the result stays 2.
				backlightMode = (mLeiaLightsManager.getBacklightMode() ==
						LeiaLightsManagerCompat.BacklightMode.MODE_2D ? 2 : 3);
			}catch(Error | Exception e) {
				Log.e(TAG,"getDisplayType error");
			}
		}
		return backlightMode;
	}

	public float getUserDisparity() {
		return userDisparity;
	}

	public int getBrightnessLevel() {
		int brightnessLevel = 0;
		try {
			// With a non-Activity context mActivity is null. The resulting NullPointerException is
			// caught here, so the method returns 0.
			brightnessLevel = Settings.System.getInt(mActivity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			Log.e(TAG, "getBrightnessLevel Failed");
		}
		return brightnessLevel;
	}

	public String getDisplayType() {
		String displayType = null;
		long endTime = 0;
		long currentTime = System.currentTimeMillis();
		// Busy-spins the calling thread for up to 1000 ms while mInitialized is false.
		endTime = currentTime + 1000;
		// wait for init for a second then give up
		while (!mInitialized && currentTime < endTime) {
			currentTime = System.currentTimeMillis();
		}
		// Returns null on timeout, on a null manager, or when the manager call fails.
		if (currentTime >= endTime) {
			Log.e(TAG, "getDiaplayType timeout");
		} else {
			if (mLeiaLightsManager != null) {
				try {
					displayType = mLeiaLightsManager.getBacklightType();
				} catch (Error | Exception e) {
					Log.e(TAG, "getDisplayType error");
				}
			} else {
				Log.e(TAG, "getDisplayType, LeiaManager is null");
			}
		}
		return displayType;
	}

	// the active backlight mode's ratios
	public float[] getRatio() {
		// [2D ratio, 3D ratio]; 1.0 and 0 when the manager is missing or the call fails.
		float[] ratios = { 1.0f,0f};
		if(mLeiaLightsManager != null) {
			try {
				// Asks for the ratios of whatever mode the manager reports now. On success the
				// returned array replaces the defaults completely.
				ratios = mLeiaLightsManager.getBacklightRatios(mLeiaLightsManager.getBacklightMode());
			} catch(Error | Exception e) {
				Log.e(TAG,"getRatio error " + e.toString());
			}
		}
		return ratios;
	}

	/**
	 * retrieve the orientation specific offset value
	 *
	 * @return integer array: index 1 portrait offset, index 2 landscape offset
	 */
	public int[] getXYCalibration() {
		int [] calibration = new int[3]; //index 0 is left unset
		if(mLeiaLightsManager != null) {
			try{
				// retrieve offset values
				calibration[2] = mLeiaLightsManager.getOffset(LeiaLightsManagerCompat.Orientation.LANDSCAPE);
				calibration[1] = mLeiaLightsManager.getOffset(LeiaLightsManagerCompat.Orientation.PORTRAIT);
			}
			catch(Exception | Error e) {
				Log.e(TAG,"getXYCalibration error " + e.toString());
			}
			}
		return calibration;
	}

	public void resume() {
		// Only exactly 2 selects 2D. For example, 0 or 5 both reapply 3D.
		if (mBacklightMode == 2){
			setBacklight2D();
	} else {
			setBacklight3D();
		}
	}

	/**
	 * Does not touch mBacklightMode, so a later resume() restores the recorded mode rather than
	 * this one.
	 */
	public void setBacklight2D() {
		if(mLeiaLightsManager != null) {
			try {
				mLeiaLightsManager.setBacklightMode(LeiaLightsManagerCompat.BacklightMode.MODE_2D);
			} catch (Error | Exception e) {
				Log.e(TAG, "setBacklightMode error" + e.toString());
			}
		}
	}

	public void setBacklight3D() {
		if(mLeiaLightsManager != null) {
			try {
				mLeiaLightsManager.setBacklightMode(LeiaLightsManagerCompat.BacklightMode.MODE_3D);
			} catch (Error | Exception e) {
				Log.e(TAG, "setBacklightMode error");
				e.printStackTrace();
			}
		}
		else
			Log.e(TAG, "setBacklight3D, Missing LeiaManager");
	}
	/**
	 * Sets the backlight backlightMode of the display.
	 *
	 * @param backlightMode 2 - 2D, any other value - 3D
	 */
	public void setBacklightMode(int backlightMode){
		// The mode is recorded before the null check, so resume() uses it even when the manager is
		// missing.
		mBacklightMode = backlightMode;
		if(mLeiaLightsManager != null) {
			try {
				if (backlightMode == 2) {
					mLeiaLightsManager.setBacklightMode(LeiaLightsManagerCompat.BacklightMode.MODE_2D);
				} else {
					mLeiaLightsManager.setBacklightMode(LeiaLightsManagerCompat.BacklightMode.MODE_3D);
				}
			} catch(Error | Exception e) {
				Log.e(TAG,"setBacklightMode error" + e.toString());
			}
		}
	}

	public void setBacklightMode(final int backlightMode, final int delay){
		// Records the mode at once, so resume() and other delayed calls see it before the delay
		// ends.
		mBacklightMode = backlightMode;
		// The Handler posts to the calling thread's Looper, so that thread must have one.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// A newer request cancels this one. For example, setBacklightMode(3, 500) followed
				// 100 ms later by setBacklightMode(2) leaves mBacklightMode at 2, so this check
				// fails at 500 ms and 3D is never applied.
				if (mBacklightMode == backlightMode)
					setBacklightMode(backlightMode);
			}
		}, delay);
	}

	public void setBacklightSettings(int mode, float ratio2d, float ratio3d) {
		if(mLeiaLightsManager != null) {
			try {
				// The ratios are passed through without clamping.
				mLeiaLightsManager.setBacklightRatios(mode == 2 ? LeiaLightsManagerCompat.BacklightMode.MODE_2D :
						LeiaLightsManagerCompat.BacklightMode.MODE_3D, ratio2d, ratio3d);
			} catch(Error | Exception e) {
				Log.e(TAG,"setBacklightSettings error " + e.toString());
			}
		}
	}

	public void setBrightnessLevel(int brightnessLevel) {
		if(mLeiaLightsManager != null) {
			try{
				mLeiaLightsManager.setBrightnessLevel(brightnessLevel);
			}
			catch(Exception | Error e) {
				Log.e(TAG,"setBacklightSettings error " + e.toString());
			}
		}
	}

	public void setUserDisparity(float disparity) {
		userDisparity = disparity;
	}

	/**
	 * Sets the landscape and portrait offsets; offset has no counterpart on the display.
	 */
	public void setXYCalibration(int offset, int landscapeOffset, int portraitOffset) {
		if(mLeiaLightsManager != null) {
			try {
				// Landscape is set first. If that call throws, the portrait offset is not
				// attempted.
				mLeiaLightsManager.setOffset(LeiaLightsManagerCompat.Orientation.LANDSCAPE, landscapeOffset);
				mLeiaLightsManager.setOffset(LeiaLightsManagerCompat.Orientation.PORTRAIT, portraitOffset);
			} catch(Error | Exception e) {
				Log.e(TAG,"setXYCalibration error " + e.toString());
			}
		}
	}

	public void startup() {
		try {
			// The 3D branch applies the mode and then records it; the 2D branch records it and
			// then applies it. In both branches the field ends up matching the choice.
			if(mSwitchTo3DAtStart) {
				Log.d(TAG, "auto switch");
				setBacklight3D();
				mBacklightMode = 3;
			}
			else {
				Log.d(TAG, "disable auto switch");
				mBacklightMode = 2;
				setBacklight2D();
			}
		} catch(Exception | NoSuchMethodError e) {
			Log.e(TAG,"Can't find Leia Backlight Service: " + e);
		} catch (NoClassDefFoundError e) {
			Log.e(TAG,"Can't find LeiaBacklight Service " + e);
		}
	}
}
