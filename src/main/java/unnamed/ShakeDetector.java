/*
 * Detects shakes from accelerometer readings and calls a ShakeListener when the swing pattern
 * qualifies. Each event is mapped to one averaged value, and its rise or fall is tracked. At each
 * reversal, the gap between the last peak and trough is compared with the threshold and with the
 * previous gap. Event handling is synchronized on the instance, and all state lives in the first
 * slot of each array.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class ShakeDetector implements SensorEventListener
{
    private ShakeListener listener;
    //抖动阙值
    private float threshold = 10.0f;
    //上一次的平均值
    private float[] lastAverages = new float[6];
    private float[] scales = new float[2];
    //上一次的变化方向
    private float[] lastDirections = new float[6];
    //两个方向上的极值
    private float[][] extremes =
    {new float[6], new float[6]};
    private float[] lastRanges = new float[6];
    //抖动方向
    private int lastShakeDirection = -1;
    /**
     * offset is 240, so scales[1] works out to about -4, and each reading maps to 240 - 4 * value.
     */
    private float offset = 480 * 0.5f;

    public ShakeDetector()
    {
        scales[0] = -(0.05098581f * offset);
        scales[1] = -(offset * 0.016666668f);
    }

    public void setListener(ShakeListener l)
    {
        listener = l;
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        Sensor sensor = event.sensor;
        synchronized (this)
        {
            if (sensor.getType() != Sensor.TYPE_ORIENTATION)
            {
                int j = 0;
                if (sensor.getType() == Sensor.TYPE_ACCELEROMETER)
                    j = 1;
                if (j == 1)
                {
                    int k;
                    float sumOfValues = 0;
                    //循环对values数据求和
                    for (k = 0; k < 3; k++)
                    {
                        // For readings (0, 0, 9.8), the sum is 720 - 39.2 = 680.8 and the average
                        // is about 226.9.
                        sumOfValues += offset + event.values[k] * scales[j];
                    }
                    //求平均值
                    float averageOfValues = sumOfValues / 3;
                    float z = averageOfValues > lastAverages[0] ? 1
                            : (averageOfValues < lastAverages[0] ? -1 : 0);
                    //变化方向反转时，计算两个方向极值之差
                    if (z == -lastDirections[0])
                    {
                        // Turning upward stores the trough in extremes[0], and turning downward
                        // stores the peak in extremes[1]; range is the distance between them. A
                        // zero step after a zero step also reaches here, since 0 equals -0 in
                        // float comparison.
                        int directionFlag = z > 0 ? 0 : 1;
                        extremes[directionFlag][0] = lastAverages[0];
                        float range = Math.abs(extremes[directionFlag][0]
                                - extremes[1 - directionFlag][0]);
                        if (range > threshold)
                        {
                            //根据数据判断可能的震动幅度，并回调
                            boolean isStrenthen = range > lastRanges[0] * 2.0f / 3.0f;
                            // With lastRanges[0] at 12 and range at 15, both 15 > 8 and 12 > 5
                            // hold, so a shake fires if the direction test passes too.
                            boolean isWeaken = lastRanges[0] > range / 3.0f;
                            boolean isDirentChanged = lastShakeDirection != (1 - directionFlag);

                            if (isStrenthen && isWeaken && isDirentChanged)
                            {
                                if (listener != null)
                                {
                                    listener.onShake();
                                }

                                lastShakeDirection = directionFlag;
                            } else
                            {
                                // Resetting to -1 makes the next direction test pass, since -1
                                // never equals 0 or 1.
                                lastShakeDirection = -1;
                            }
                        }
                        // The range is stored even when it is under the threshold, so small swings
                        // still shape the next comparison.
                        lastRanges[0] = range;
                    }
                    lastDirections[0] = z;
                    lastAverages[0] = averageOfValues;
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

}
