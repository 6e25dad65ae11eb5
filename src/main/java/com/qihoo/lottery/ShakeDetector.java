/*
 * Detects device shakes from the accelerometer and reports each one to an optional
 * OnShakeListener. The constructor registers with the sensor service at game rate and throws
 * UnsupportedOperationException when that fails; unregister stops the events. Each sample taken
 * more than 100 ms after the last checked one is compared with that sample. Three fast changes,
 * each within 500 ms of the one before, fire onShake, at most once per second.
 */
package com.qihoo.lottery;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * @see <一段话功能简述/> 设备摇动的监听者，使用前需要将context传递过来，调用setListener或removeListener设置回调接口
 */
public class ShakeDetector implements SensorEventListener
{
    /** 摇动后的回调接口 */
    private OnShakeListener   listener       = null;

    /** 设备传感器管理器 */
    private SensorManager     sensorManager;

    /** 加速度传感器 */
    private Sensor            accelerometer;

    /**
     * Used by register to look up the sensor service; kept so that register can be called again
     * after unregister.
     */
    private Context           context;

    /** 上次更新时间 */
    private long              lastUpdateTime;

    /** 上次达到速度阈值的时间 */
    private long              lastMoveTime;

    /** 上次触发摇动的时间 */
    private long              lastShakeTime;

    /**
     * Axis readings of the last checked sample; the -1 start values make the first check compare
     * the new sum against -3.
     */
    private float             lastX          = -1.0f;

    private float             lastY          = -1.0f;

    private float             lastZ          = -1.0f;

    /** 连续达到速度阈值的次数 */
    private int               shakeCount     = 0;

    /**
     * 构造器
     * 
     * @param context
     *            所在环境
     */
    public ShakeDetector(Context context)
    {
        this.context = context;
        register();
    }

    /**
     * 注销界面的监听对象
     */
    public void removeListener()
    {
        if (listener != null)
        {
            listener = null;
        }
    }

    public void setListener(OnShakeListener listener)
    {
        this.listener = listener;
    }

    /**
     * 注册设备的传感器
     */
    public void register()
    {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensorManager == null)
        {
            throw new UnsupportedOperationException("Sensors not supported");
        }
        // 注册
        boolean supported = sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        if (!supported)
        {
            sensorManager.unregisterListener(this, accelerometer);
            throw new UnsupportedOperationException("Accelerometer not supported");
        }
    }

    /**
     * 注销设备的传感器
     */
    public void unregister()
    {
        // unregister nulls the manager, so a second call does nothing; calling register again
        // looks the manager up afresh.
        if (sensorManager != null)
        {
            sensorManager.unregisterListener(this, accelerometer);
            sensorManager = null;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        float[] values = event.values;
        if (accelerometer == event.sensor)
        {
            // event.timestamp is in nanoseconds, so 500000000 is 500 ms, 100000000 is 100 ms and
            // 1000000000 is 1 s.
            long currentUpdateTime = event.timestamp;
            // 摇动操作间隔超过500毫秒，视为一个新操作
            if (currentUpdateTime - this.lastMoveTime > 500000000)
            {
                this.shakeCount = 0;
            }
            // 两次检测的时间间隔
            long timeInterval = currentUpdateTime - lastUpdateTime;

            // 判断是否达到了检测时长
            if (timeInterval > 100000000)
            {
                lastUpdateTime = currentUpdateTime;
                // 三轴加速度之和
                float sum = values[0] + values[1] + values[2];

                // 与前一时刻三轴加速度之和的变化速度
                float speed = Math.abs(sum - lastX - lastY - lastZ) / timeInterval * 1E10f;
                // speed is the change of the three-axis sum per nanosecond, scaled by 1e10; for
                // example, a change of 20 over 200 ms gives 20 / 200000000 * 1e10 = 1000, which is
                // above 900.
                if (speed > 900)
                {
                    this.shakeCount++;
                    // When the count reaches three but the last shake was under a second ago,
                    // shakeCount is not reset, so the next fast sample checks the time again.
                    if (this.shakeCount >= 3)
                    {
                        // 限制最短震动时间不少于1秒
                        if (currentUpdateTime - this.lastShakeTime > 1000000000)
                        {
                            // 摇动检查
                            lastShakeTime = currentUpdateTime;
                            this.shakeCount = 0;
                            if (listener != null)
                            {
                                listener.onShake();
                            }
                        }
                    }
                    // lastMoveTime advances on every fast sample, not only on shakes, which keeps
                    // the 500 ms window open while shaking goes on.
                    this.lastMoveTime = currentUpdateTime;
                }

                // 历史数据更新
                lastX = values[0];
                lastY = values[1];
                lastZ = values[2];
            }
        }
    }
}
