/*
 * Gathers app and device identity values for the statistics reports. All values live in static
 * fields behind a lazily created instance. init reads the package's version code and name, sets
 * the product to a fixed platform string and stores an MD5 hex hash of the IMEI followed by the
 * Wi-Fi MAC address. The getters return these values, with the OS version and model read from
 * Build.
 */
package com.qihoo.lottery.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * 设备信息类
 *
 */
public class DeviceInfo {
    private static final String TOHAO_PLATFORM = "360lottery"; // 平台号
    
    private static DeviceInfo instance  = null;
    private static int        versionCode    = 0;

    private static String product    = "";

    private static String hash     = "";

    private static String versionName = "";

    private static String imei        = "";   
    
    /**
     * 获取实例
     */
    public static DeviceInfo getInstance() {
        // Created on the first call; its values stay unset until init runs.
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }
    
    /**
     * 获取16进制的Md5
     */
    public static String md5(String msg) {
        // Hashes the string's bytes in the platform default charset.
        return md5Hex(msg.getBytes());
    }
    public static String md5Hex(byte[] bts) {
        StringBuffer buffer = new StringBuffer();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bts);
            byte[] bt = digest.digest();
            for (int i = 0; i < bt.length; i++) {
                // Masking with 0xff turns the signed byte into 0..255, and a single digit gets a
                // leading zero, so each byte gives two hex digits; for example, byte -1 gives ff
                // and byte 10 gives 0a.
                String str = Integer.toHexString(bt[i] & 0xff);
                if (str.length() < 2) {
                    str = "0" + str;
                }
                buffer.append(str);
            }
        }
        catch (Exception e) {
            // If MD5 is unavailable, the result is an empty string.
            e.printStackTrace();
        }
        return buffer.toString();
    }
    
    /**
     * 获取设备的IMEI
     */
    public static String getImei(Context context) {
        // The device ID is cached once it is found; while it stays empty, each call queries
        // TelephonyManager again.
        if (TextUtils.isEmpty(imei)) {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyMgr != null) {
                try {
                    if (mTelephonyMgr.getDeviceId() != null) {
                        imei = mTelephonyMgr.getDeviceId();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return imei;
    }
    
    public static String getMacAddress(Context context) {
       	try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            // Missing Wi-Fi info or any exception yields an empty string, so the hash input is
            // then the IMEI alone.
            if (info == null || info.getMacAddress() == null) {
                return "";
            }
            else {
                return info.getMacAddress();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 初始化设备信息
     * 
     * @param context 所在context
     */
    public void init(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            // A failure here keeps the previous version values, which are 0 and empty at first.
            versionCode = pi.versionCode;
            // For example, a versionName of 2.3 Beta becomes 2.3.
            versionName = pi.versionName.replace("Beta", "").replace(" ", "");
        }
        catch (Exception e) {
        }
        product = TOHAO_PLATFORM;
        hash = DeviceInfo.md5(DeviceInfo.getImei(context) + DeviceInfo.getMacAddress(context));
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getHash() {
        return hash;
    }

    public String getProduct() {
        return product;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getModel() {
        return Build.MODEL;
    }
}
