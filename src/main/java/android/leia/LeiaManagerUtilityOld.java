/*
 * Controls the backlight through the LeiaManager obtained from
 * getSystemService("leia_lights_service"), passing the integer mode codes straight to the service.
 * It offers the same calls as the SDK-based utility. Construction needs an Activity context. Each
 * call checks for a null manager and catches Error and Exception, so failures only log and return
 * defaults. mBacklightMode records the last requested mode, which resume() reapplies. Ratio
 * settings are clamped per mode before they are sent.
 */
package android.leia;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

public class LeiaManagerUtilityOld {
	private float userDisparity = 0.0125f;
	public static final String TAG = "LeiaManagerUtility";
	private static boolean mSwitchTo3DAtStart = false;
	public int mBacklightMode;
	private Activity mActivity;
	private Context mContext;
	public LeiaManager mLeiaManager;
	private boolean mInitialized = false;

	public LeiaManagerUtilityOld(Context context) {
		mContext = context;
		if(mContext instanceof Activity) {
			mActivity = (Activity) mContext;
			// The cast and the lookup happen once. A null result leaves every manager call as a
			// no-op.
			mLeiaManager = (LeiaManager) mContext.getSystemService("leia_lights_service");

			if (mLeiaManager == null)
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
		if(mLeiaManager != null) {
			try {
				// Returns the service's integer unchanged, or 2 when the manager is missing or the
				// call fails.
				backlightMode = mLeiaManager.getBacklightMode();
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
		endTime = currentTime + 1000;
		// wait for init for a second then give up
		while (!mInitialized && currentTime < endTime) {
			currentTime = System.currentTimeMillis();
		}
		if (currentTime >= endTime) {
			Log.e(TAG, "getDiaplayType timeout");
		} else {
			if (mLeiaManager != null) {
				try {
					displayType = mLeiaManager.getDisplayType();
				} catch (Error | Exception e) {
					Log.e(TAG, "getDisplayType error");
				}
			} else {
				Log.e(TAG, "getDisplayType, LeiaManager is null");
			}
		}
		return displayType;
	}

	public float[] getRatio(){
		float[] ratios = {1.0f,0f};
		if (mLeiaManager != null) {
			try {
				// Fills the array in place, so a partial failure leaves a mix. For example, if
				// getRatio2d returns 0.7 and getRatio3d throws, the result is {0.7, 0}.
				ratios[0] = mLeiaManager.getRatio2d();
				ratios[1] = mLeiaManager.getRatio3d();
			} catch (Exception | Error e) {
				Log.e(TAG, "getRatio Error " + e.toString());
			}
		}
		return ratios;
	}

	public int[] getXYCalibration() {
		int [] calibration = new int[3];
		if(mLeiaManager != null) {
			try{
				// On success the service's array replaces the three-zero default, along with
				// whatever length it has.
				calibration = mLeiaManager.getXYCalibration();
			}
			catch(Exception | Error e) {
				Log.e(TAG,"getXYCalibration error " + e.toString());
			}
			}
		return calibration;
	}

	public void resume() {
		// Only exactly 2 selects 2D. The initial value 0 reapplies 3D.
		if (mBacklightMode == 2){
			setBacklight2D();
	} else {
			setBacklight3D();
		}
	}

	public void setBacklight2D() {
		if(mLeiaManager != null) {
			try {
				mLeiaManager.setBacklightMode(2);
			} catch (Error | Exception e) {
				Log.e(TAG, "setBacklightMode error" + e.toString());
			}
		}
	}

	public void setBacklight3D() {
		if(mLeiaManager != null) {
			try {
				mLeiaManager.setBacklightMode(3);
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
	 * @param backlightMode 2 - 2D, 3 - 3D
	 */
	public void setBacklightMode(int backlightMode){
		// Recorded even when the manager is null or the call fails. Any integer is forwarded as
		// given.
		mBacklightMode = backlightMode;
		if(mLeiaManager != null) {
			try {
				mLeiaManager.setBacklightMode(backlightMode);
			} catch(Error | Exception e) {
				Log.e(TAG,"setBacklightMode error" + e.toString());
			}
		}
	}

	public void setBacklightMode(final int backlightMode, final int delay){
		// A later call that changes mBacklightMode makes this pending runnable skip its switch.
		mBacklightMode = backlightMode;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mBacklightMode == backlightMode)
					setBacklightMode(backlightMode);
			}
		}, delay);
	}

	public void setBacklightSettings(int mode, float ratio2d, float ratio3d) {
		// Mode 2 raises ratio2d to at least 0.5. Mode 3 raises ratio3d to at least 0.5 and caps
		// ratio2d at 0.3. For example, mode 3 with 0.8 and 0.2 sends 0.3 and 0.5. Other modes pass
		// both ratios unchanged.
		if (mode == 2 && ratio2d < 0.5) ratio2d = 0.5f;
		else if (mode == 3) {
			if (ratio3d < 0.5) ratio3d = 0.5f;
			if (ratio2d > 0.3) ratio2d = 0.3f;
		}
		if(mLeiaManager != null) {
			try{
				mLeiaManager.setBacklightSettings(mode, ratio2d, ratio3d);
			}
			catch(Exception | Error e) {
				Log.e(TAG,"setBacklightSettings error " + e.toString());
			}
		}
	}

	public void setBrightnessLevel(int brightnessLevel) {
		if(mLeiaManager != null) {
			try{
				mLeiaManager.setBrightnessLevel(brightnessLevel);
			}
			catch(Exception | Error e) {
				Log.e(TAG,"setBacklightSettings error " + e.toString());
			}
		}
	}

	public void setUserDisparity(float disparity) {
		userDisparity = disparity;
	}

	public void setXYCalibration(int offset, int landscapeOffset, int portraitOffset) {
		if(mLeiaManager != null) {
			try {
				// All three values, including offset, go to the service in a single call.
				mLeiaManager.setXYCalibration(offset, landscapeOffset, portraitOffset);
			}
			catch(Exception | Error e) {
				Log.e(TAG,"setXYCalibration error " + e.toString());
			}
		}

		// Android L doesn't support this
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			try {
				Settings.System.canWrite(mContext);
			}
			catch (Exception | Error e) {
				Log.e(TAG, "Error writing backlight setting");
			}
		}
	}

	public void startup() {
		try {
			// Chooses from the static flag. Either branch leaves mBacklightMode matching the mode
			// it applies.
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
