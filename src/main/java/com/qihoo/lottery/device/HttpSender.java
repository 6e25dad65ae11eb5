/*
 * Sends one statistics request as an HTTP GET and reports whether the server answered 200 OK. Each
 * call builds a fresh client with a 3 s connect timeout and a 5 s read timeout, and ProxyHelper
 * creates the request. A 200 response clears the stored statistics records, and the connection
 * manager is shut down in every case.
 */
package com.qihoo.lottery.device;

import android.content.Context;

import com.qihoo.lottery.statistic.StatisticsManager;
import com.qihoo.lottery.network.ProxyHelper;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

// 网络请求Get请求
public class HttpSender
{
    public static boolean sendRequest(Context context, String requestUrl)
    {
        // 发送请求
        HttpClient client = new DefaultHttpClient();
        // 设置参数
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 3000);
        HttpConnectionParams.setSoTimeout(params, 5000);
        try
        {
            HttpGet request = ProxyHelper.createGet(context, requestUrl);
            HttpResponse response = client.execute(request);
            // Any other status, or any exception, gives false and leaves the records in place.
            boolean result = HttpStatus.SC_OK == response.getStatusLine().getStatusCode();

            if (result)
            {
                StatisticsManager.getInstance().clearRecords(context);
                return result;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            client.getConnectionManager().shutdown();
        }
        return false;
    }
}
