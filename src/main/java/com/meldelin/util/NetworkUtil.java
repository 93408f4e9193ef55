/*
 * Reports the current connection through ConnectivityManager as a raw network type, a connected
 * flag, or one of the TYPE_ labels. getNetworkTypeName classifies a mobile connection by the
 * default proxy host. Without a proxy host, it uses the telephony network type checked in
 * is3GNetwork.
 */
package com.meldelin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 获取手机联网方式
 */
public class NetworkUtil {

	/**
	 * String labels returned by getNetworkTypeName.
	 */
	public static final String TYPE_DISCONNECT = "disconnect";
	public static final String TYPE_WIFI = "wifi";
	public static final String TYPE_WAP = "wap";
	public static final String TYPE_EG = "eg";
	public static final String TYPE_2G = "2g";
	public static final String TYPE_UNKNOWN = "unknown";

	/**
	 * 检查网络可能
	 * @return int ConnectivityManager.TYPE_WIFI | ConnectivityManager.TYPE_MOBILE | - 1
	 */
	public static int getNetworkType(Context context) {
		// Returns -1 when the service or the active network is missing; otherwise it returns a
		// ConnectivityManager type constant such as TYPE_WIFI.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = (cm == null ? null : cm.getActiveNetworkInfo());
		return (info == null ? -1 : info.getType());
	}

	/**
	 * 判断手机网络是否可用
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = (cm == null ? null : cm.getActiveNetworkInfo());
		// An active network that exists but is not connected still reports false.
		return (info != null && info.isConnected());
	}

	/**
	 * 获取网络类型(wap？wifi？2g?eg?)
	 */
	public static String getNetworkTypeName(Context context) {
		// Stays "disconnect" when there is no manager, no active network, or the network is not
		// connected.
		String netType = TYPE_DISCONNECT;
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) return netType;
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo == null) return netType;
		if (networkInfo.isConnected()) {
			String typeName = networkInfo.getTypeName();
			if ("WIFI".equalsIgnoreCase(typeName)) {
				netType = TYPE_WIFI;
			} else if ("MOBILE".equalsIgnoreCase(typeName)) {
				// A non-empty default proxy host marks the connection as "wap" without checking
				// the radio type.
				String host = Proxy.getDefaultHost();
				if (TextUtils.isEmpty(host)) netType = (is3GNetwork(context) ? TYPE_EG : TYPE_2G);
				else netType = TYPE_WAP;
			} else {
				netType = TYPE_UNKNOWN;
			}
		}
		return netType;
	}

	/**
	 * True for the listed EVDO, UMTS, HSPA-family, EHRPD and LTE types, so LTE counts here as
	 * well. Every other type gives false, including UNKNOWN and the default branch, and so does a
	 * missing TelephonyManager.
	 */
	private static boolean is3GNetwork(Context context) {
		boolean is3G = false;
		TelephonyManager tn = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tn == null) return is3G;
		switch (tn.getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				is3G = true;
				break;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				is3G = true;
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				is3G = true;
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				is3G = true;
				break;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				is3G = true;
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				is3G = true;
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				is3G = true;
				break;
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				is3G = false;
				break;
			default:
				break;
		}
		return is3G;
	}

}
