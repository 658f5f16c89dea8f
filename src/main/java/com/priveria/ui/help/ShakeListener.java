package com.priveria.ui.help;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer from construction until stop(), and reports a shake: a quick change
 * of acceleration (speed above SPEED_THRESHOLD) between two readings at least UPDATE_INTERVAL ms
 * apart.
 */
public class ShakeListener implements SensorEventListener {
	private static final int SPEED_THRESHOLD = 3000;
	private static final int UPDATE_INTERVAL = 70;

	private SensorManager mSensorManager;
	private OnShakeListener mOnShakeListener;
	private float mLastX, mLastY, mLastZ;
	private long mLastUpdateTime;

	public interface OnShakeListener {
		void onShake();
	}

	public ShakeListener(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (mSensorManager != null) {
			Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null) {
				// With no sensor manager or no accelerometer nothing registers, and no shake is
				// ever reported.
				mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		mOnShakeListener = listener;
	}

	public void stop() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long now = System.currentTimeMillis();
		long interval = now - mLastUpdateTime;
		// Readings under 70 ms apart are dropped. This also keeps the divisor below at 70 or more.
		if (interval < UPDATE_INTERVAL) {
			return;
		}
		mLastUpdateTime = now;
		float x = event.values[0], y = event.values[1], z = event.values[2];
		float dx = x - mLastX, dy = y - mLastY, dz = z - mLastZ;
		mLastX = x;
		mLastY = y;
		mLastZ = z;
		// A change of 25 across the three axes in 80 ms gives 25 / 80 * 10000 = 3125, which counts
		// as a shake. The first reading comes after a huge interval, so it never fires.
		double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
		if (speed >= SPEED_THRESHOLD && mOnShakeListener != null) {
			mOnShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
