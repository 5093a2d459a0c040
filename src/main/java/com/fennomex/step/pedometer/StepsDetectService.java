/*
 * Counts steps in a started service by feeding accelerometer readings to a ShakeDetector and
 * treating each shake as one step. The count and the listener are static, so an activity registers
 * through setOnStepDetectListener and reads stepCount without binding; onBind returns null. Each
 * start command resets the count, and onDestroy unregisters the sensor, clears the listener and
 * zeroes the count.
 */
package com.fennomex.step.pedometer;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;

import unnamed.ShakeDetector;
import unnamed.ShakeListener;

public class StepsDetectService extends Service {
    private SensorManager sensorManager;
    private ShakeDetector stepDetector;
    private Sensor stepSensor;
    /**
     * Static, so it outlives any single service instance; only onStartCommand and onDestroy reset
     * it.
     */
    public static int stepCount;
    public static OnStepListener stepListener;

    @Override
    public void onCreate() {
        stepDetector = new ShakeDetector();
        startSensor();
        stepDetector.setListener(new ShakeListener() {
            @Override
            public void onShake() {
                stepCount++;
                if (null != stepListener) {
                    stepListener.onStep(stepCount);
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //重启后置0
        stepCount = 0;
        return super.onStartCommand(intent, flags, startId);
    }

    public void startSensor() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // 通过加速度传感器检测步数
        stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // SENSOR_DELAY_FASTEST asks for readings as often as the device can deliver them.
        sensorManager.registerListener(stepDetector, stepSensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    @Override
    public void onDestroy() {
        stepListener=null;
        stopSensor();
        stepCount=0;
    }

    public void stopSensor(){
        // Returns early when onCreate never set the detector or the manager, so stopping is
        // harmless in that case.
        if(null==stepDetector||null==sensorManager){
            return;
        }
        stepDetector.setListener(null);
        //注销传感器监听
        sensorManager.unregisterListener(stepDetector);
    }

    public static void setOnStepDetectListener(OnStepListener listener) {
        stepListener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public interface OnStepListener {
        void onStep(int step);
    }
}
