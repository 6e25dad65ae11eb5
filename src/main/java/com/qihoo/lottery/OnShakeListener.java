package com.qihoo.lottery;

/**
 * @see <一段话功能简述/> 摇动设备后的回调接口
 */
public interface OnShakeListener
{
    /**
     * Called from the sensor callback, at most once per second.
     */
    public void onShake();
}
