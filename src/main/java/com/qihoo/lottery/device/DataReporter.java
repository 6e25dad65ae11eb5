/*
 * Builds and sends the periodic statistics upload. upload checks the network, flushes the counts
 * held by StatisticsManager, turns the stored per-date records into hipt request URLs and sends
 * each one with HttpSender. It then stores the run time in default shared preferences, and
 * getNextDelay derives the next run from that stored time. Each URL holds the server address, the
 * request type, a device query string built once from DeviceInfo and cached in a static, and the
 * encoded record entry.
 */
package com.qihoo.lottery.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.qihoo.lottery.statistic.StatisticsManager;
import com.qihoo.lottery.network.HipEncoder;
import com.qihoo.lottery.network.Uploader;
import com.qihoo.lottery.ui.AppUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * 系统数据上报
 */
public class DataReporter implements Uploader
{
    public static String TAG                = DataReporter.class.getSimpleName();

    /** 默认上报周期(24h) */
    private static final int DEFAULT_PERIOD = 1000 * 60 * 60 * 24;

    /** 请求参数缓存 */
    private static String    cachedParams   = null;

    /** 服务端地址缓存 */
    private static String    serverUrl      = null;

    /** 上报间隔周期 */ 
    private int                 periodMillis                   = DEFAULT_PERIOD;

    /** 上下文对象 */
    private Context             context = null;

    /**
     * Sets the static serverUrl that buildUrl reads and initialises DeviceInfo, whose values fill
     * the cached query string, so a reporter must be built before any URL is.
     */
    public DataReporter(Context context)
    {
        this.context = context;
        serverUrl = "http://stats.example/cp/app.html";
        DeviceInfo.getInstance().init(this.context);
    }

    /**
     * 根据请求类型构造Url
     */
    private static String buildUrl(String reqType, boolean withServerUrl)
    {
        String url = "";
        try
        {
            // The device part is built only while cachedParams is empty, so it is computed once
            // per process and reused by every later URL.
            if (TextUtils.isEmpty(cachedParams))
            {
                cachedParams = "";
                // 应用版本号
                cachedParams += ("vern=" + URLEncoder.encode(DeviceInfo.getInstance().getVersionName(), "utf-8") + "&");
                cachedParams += ("verc=" + DeviceInfo.getInstance().getVersionCode() + "&");
                // 设备标识
                cachedParams += ("plat=" + URLEncoder.encode(DeviceInfo.getInstance().getProduct(), "utf-8") + "&");
                // 操作系统的版本
                cachedParams += ("osver=" + URLEncoder.encode(DeviceInfo.getInstance().getOsVersion(), "utf-8") + "&");
                // 设备型号
                cachedParams += ("mdl=" + URLEncoder.encode(DeviceInfo.getInstance().getModel(), "utf-8") + "&");

                cachedParams += ("chl=" + URLEncoder.encode("100005", "utf-8") + "&");
                cachedParams += "cm=" + DeviceInfo.getInstance().getHash();
            }
            String prefix = serverUrl + "?";
            // 请求类型
            url += ("urv=1&urt=" + reqType + "&");
            url += cachedParams;
            // 需要时加上服务端地址
            if (withServerUrl)
            {
                // With the server URL the result is serverUrl?urv=1&urt=<type>&vern=...&cm=<hash>;
                // without it the server prefix is left off.
                url = prefix + url;
            }
        }
        catch (Exception e)
        {
            // An encoding failure returns an empty string rather than a partial URL.
            url = "";
        }
        return url;
    }

    // 系统定时上报一般写到本地存储，上次时间，
    private void saveLastRunTime(long time)
    {
        // commit writes synchronously, so the stored time is in place before upload returns.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = sp.edit();
        editor.putLong("PeriodicTask_UXDATA_REPORTOR_LAST_RUN_TIME", time);
        editor.commit();
    }

    private long loadLastRunTime()
    {
        // Defaults to 0 when nothing is stored or reading fails, which getNextDelay treats as a
        // run at epoch 0.
        long result = 0;
        try
        {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            result = sp.getLong("PeriodicTask_UXDATA_REPORTOR_LAST_RUN_TIME", 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    // 上传数据
    private boolean sendPendingReports()
    {
        boolean result = false;
        try
        {
            StatisticsManager.getInstance().flushCounts(context);
            if (StatisticsManager.getInstance().isEnabled())
            {
                // 统计 hipt情况
                List requestsHipt = this.getPendingRequests();
                // result ends as the outcome of the last request only; an empty list leaves it
                // false.
                for (Iterator iterator = requestsHipt.iterator(); iterator.hasNext();)
                {
                    String requestUrl = (String) iterator.next();
                    result = HttpSender.sendRequest(context, requestUrl);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    // 数据序列化
    private List buildHipEntries()
    {
        List result = new ArrayList();// <String>
        Hashtable records = null;
        if (context != null)
        {
            records = StatisticsManager.getInstance().loadRecords(context);
        }
        if (records != null)
        {
            // Each date becomes one or more entries of the form
            // date-<date>,action-count_action-count; for example, counts a=3 and b=5 give
            // date-<date>,a-3_b-5, in the Hashtable's enumeration order.
            Enumeration keys = records.keys();
            while (keys.hasMoreElements())
            {
                String date = (String) keys.nextElement();
                String key = "date-" + date + ",";
                Hashtable counts = (Hashtable) records.get(date);
                if (counts != null)
                {
                    String value = "";
                    Enumeration actions = counts.keys();
                    while (actions.hasMoreElements())
                    {
                        String action = (String) actions.nextElement();
                        String property = action + "-" + ((Integer) counts.get(action)).intValue();

                        if (!value.equals(""))
                        {
                            value += ("_" + property);
                        }
                        else
                        {
                            value += property;
                        }
                        // 过长时分段上报
                        if (value.length() > 1600)
                        {
                            // Once the value passes 1600 characters it becomes its own entry under
                            // the date key and a fresh value starts, so a value exceeds 1600 by at
                            // most one property.
                            result.add(key + value);
                            value = "";
                        }
                    }
                    // Properties left after the loop form the last entry; a date with no counts
                    // yields none.
                    if (!TextUtils.isEmpty(value))
                    {
                        result.add(key + value);
                    }

                }
            }
        }
        return result;
    }

    /**
     * Rounds the last run time down to a multiple of the period and adds one period. With the
     * 86400000 ms default and last = 100000000, the result is 86400000 + 86400000 = 172800000;
     * with nothing stored it is 86400000.
     */
    @Override
    public long getNextDelay()
    {
        // 获得上次执行的时间
        long last = this.loadLastRunTime();
        // 返回间隔的时间距离
        return (last - last % periodMillis) + periodMillis;
    }

    @Override
    public boolean upload()
    {
        boolean ret = false;
        // 判断网络类型
        if (AppUtils.isNetworkAvailable(context))
        {
            ret = sendPendingReports();
        }
        // The run time is saved even when there is no network or sending fails, so getNextDelay
        // moves past this run either way.
        this.saveLastRunTime(new Date().getTime());
        return ret;
    }

    /**
     * 对外接口
     */
    public List getPendingRequests()
    {
        List result = new ArrayList();
        String urlHip;
        List hipEntries = buildHipEntries();
        for (Iterator iterator = hipEntries.iterator(); iterator.hasNext();)
        {
            String hipEntry = (String) iterator.next();
            if (!TextUtils.isEmpty(hipEntry))
            {
                try
                {
                    // Each non-empty entry becomes one full hipt URL, with the entry encoded by
                    // HipEncoder in the hip parameter; an entry whose encoding throws is skipped.
                    urlHip = buildUrl("hipt", true) + "&hip=" + HipEncoder.encode(hipEntry);
                    result.add(urlHip);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        }
        return result;
    }
}
