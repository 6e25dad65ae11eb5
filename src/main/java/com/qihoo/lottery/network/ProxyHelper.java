/*
 * Picks an HTTP proxy for carrier WAP access points and builds GET requests that go through it.
 * createGet asks the ConnectivityManager for the active network and, if there is none, returns a
 * plain HttpGet. Otherwise createProxiedGet builds the request and applyProxy normalizes the
 * access point name with getApnName, looks it up in the shared static proxyByApn table and sets
 * the match as the request's default proxy. Any name not in the table leaves the request
 * unproxied.
 */
package com.qihoo.lottery.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.HashMap;

import org.apache.http.HttpHost;
import org.apache.http.HttpMessage;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpParams;

public class ProxyHelper {
	/**
	 * Keys are the normalized access point names that getApnName returns, and values are
	 * "host:port" strings that applyProxy splits at the first colon.
	 */
	private static HashMap proxyByApn;
	
	// carrier WAP access points and the proxy ("host:port") they require
	static {
		proxyByApn = new HashMap();		
		proxyByApn.put("cmwap", "10.0.0.172:80");
		proxyByApn.put("uniwap", "10.0.0.172:80");
		proxyByApn.put("3gwap", "10.0.0.172:80");
		proxyByApn.put("ctwap", "10.0.0.200:80");
	}
	
	/**
	 * Maps the network's extra info to a table key by a case-insensitive substring test, tried in
	 * the order cmwap, uniwap, 3gwap, ctwap, so "MyCMWAP" becomes "cmwap". Empty or null extra
	 * info gives null, and a name matching none is returned unchanged, so it just misses in
	 * proxyByApn.
	 */
	public static String getApnName(NetworkInfo networkInfo) {
		String apnName = networkInfo.getExtraInfo();
		if(TextUtils.isEmpty(apnName)) {
			apnName = null;
		} else if(apnName.toLowerCase().contains("cmwap")){
			apnName = "cmwap";
		} else if(apnName.toLowerCase().contains("uniwap")) {
			apnName = "uniwap";
		} else if(apnName.toLowerCase().contains("3gwap")) {
			apnName = "3gwap";
		} else if(apnName.toLowerCase().contains("ctwap")) {
			apnName = "ctwap";
		}

		return apnName;
	}

	private static final HttpGet createProxiedGet(Context context,
			NetworkInfo networkInfo, String url) {
		HttpGet get = new HttpGet(url);
		applyProxy(get, networkInfo);
		return get;
	}
	
	public static final HttpGet createGet(Context context, String url) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network there is no access point to inspect, so the request is returned
		// without proxy settings.
		return networkInfo == null ? new HttpGet(url) : createProxiedGet(
				context, networkInfo, url);
	}

	private static final void applyProxy(
			HttpMessage httpMessage, NetworkInfo networkInfo) {
		if (networkInfo != null ) {
			String apnName = getApnName(networkInfo);
			if(!TextUtils.isEmpty(apnName)) {
				if(proxyByApn.containsKey(apnName)) {
					String proxyName = (String) proxyByApn.get(apnName);
					// Every table value holds a colon, so a value such as "h:80" splits into host
					// "h" and port 80.
					int findIndex = proxyName.indexOf(':');
					String proxyHost = proxyName.substring(0, findIndex);
					String proxyPortString = proxyName
							.substring(findIndex + 1);
					HttpParams httpParams = httpMessage.getParams();
					// The proxy is set on this request's own parameters, so only this request is
					// routed through it.
					httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY,
							new HttpHost(proxyHost, Integer
									.valueOf(proxyPortString).intValue()));
				}
			}
		}
	}
}
