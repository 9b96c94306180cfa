/*
 * Keeps one lazily created listener that copies the first three values (x, y, z) of each
 * accelerometer event into a fixed array. init must run before resume or pause, because both use
 * the SensorManager it fetches. resume registers at game rate and pause unregisters, so readings
 * only change between those calls. getAcceleration hands out a copy, so callers can't alter the
 * stored reading.
 */
package com.pelvero.jz3d.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer while the activity is resumed and keeps the latest reading for the
 * game.
 */
public class SensorHelper implements SensorEventListener {
    private static SensorHelper instance;

    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private final float[] mAcceleration = new float[3];

    public static SensorHelper getInstance() {
        if (instance == null) {
            instance = new SensorHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is used so that the long-lived singleton keeps no reference to
        // an activity.
        mSensorManager = (SensorManager) context.getApplicationContext()
                .getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void resume() {
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void pause() {
        mSensorManager.unregisterListener(this);
    }

    public float[] getAcceleration() {
        return mAcceleration.clone();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only three values are copied; before the first event the array holds zeros.
        System.arraycopy(event.values, 0, mAcceleration, 0, 3);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Nothing to do
    }
}
