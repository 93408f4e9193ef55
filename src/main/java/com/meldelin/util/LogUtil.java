/*
 * Wraps android.util.Log at debug, error and info levels, each in three forms: a fixed default
 * tag, a tag from the caller, or the simple class name of a passed object. Every method checks the
 * DEBUG flag first, and nothing in this class assigns it, so nothing is logged while it stays
 * false.
 */
package com.meldelin.util;

import android.util.Log;

/**
 * 打印日志
 */
public class LogUtil {

	/**
	 * 默认打印日志TAG
	 */
	private static final String DEFAULT_TAG = "▉▉▉";
	
	/**
	 * 是否为调试版 (Release版DEBUG设为<b>false</b>)
	 */
	private static boolean DEBUG = false;
	
	/**
	 * 调试日志
	 * 
	 * @param msg
	 */
	public static void debug(String msg) {
		if (DEBUG) {
			Log.d(DEFAULT_TAG, msg);
		}
	}
	
	public static void debugWithTag(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, msg);
		}
	}
	
	/**
	 * With DEBUG off the object is never touched, so a null object throws only once logging is on.
	 */
	public static void debugForObject(Object object, String msg) {
		if (DEBUG) {
			Log.d(object.getClass().getSimpleName(), msg);
		}
	}
	
	/**
	 * 错误日志
	 * 
	 * @param msg
	 */
	public static void error(String msg) {
		if (DEBUG) {
			Log.e(DEFAULT_TAG, msg);
		}
	}
	
	public static void errorWithTag(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, msg);
		}
	}
	
	public static void errorForObject(Object object, String msg) {
		if (DEBUG) {
			Log.e(object.getClass().getSimpleName(), msg);
		}
	}
	
	/**
	 * 信息日志
	 * 
	 * @param msg
	 */
	public static void info(String msg) {
		if (DEBUG) {
			Log.i(DEFAULT_TAG, msg);
		}
	}
	
	public static void infoWithTag(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, msg);
		}
	}
	
	public static void infoForObject(Object object, String msg) {
		if (DEBUG) {
			Log.i(object.getClass().getSimpleName(), msg);
		}
	}
}
