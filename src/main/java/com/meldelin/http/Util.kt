/*
 * Collects helpers for request signing and device reporting: fixed-length timestamps and random
 * numbers, time zone, device identifier, model, OS version and app version. The device and app
 * helpers read context, which must be assigned before they are called, or Kotlin throws
 * UninitializedPropertyAccessException. Failed lookups are replaced by fallback text.
 */
package com.meldelin.http

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.SecureRandom
import java.util.TimeZone
import java.util.UUID
import kotlin.math.pow

object Util {

    lateinit var context: Context

    private val secureRandom = SecureRandom()

    /**
     * 生成指定长度的时间戳
     * @param length 时间戳长度
     */
    fun timestamp(length: Int): String {
        val timestamp = "${System.currentTimeMillis()}"
        // Takes the leading digits of the millisecond clock, so with length 10 on a 13-digit value
        // the result is whole seconds. A length above the string's size throws
        // StringIndexOutOfBoundsException.
        return timestamp.substring(0, length)
    }

    /**
     * 生成指定长度的随机数
     * @param length 随机数长度
     */
    fun randomNumber(length: Int): String {
        // The result lies in [min, 2*min-1], so for length 1 to 10 it has exactly length digits:
        // length 3 gives min 100 and values 100 to 199.
        val min = 10.0.pow(length - 1).toInt()

        return (min + secureRandom.nextInt(min)).toString()
    }

    // 获取设备时区
    fun getTimeZoneId(): String {
        return TimeZone.getDefault().id
    }

    /**
     * 获取设备唯一标志
     * @return String
     */
    fun getDeviceUuid(): String {

        val uuid: String = try {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            // Name-based UUIDs keep the id stable across calls, and when ANDROID_ID equals this
            // constant the telephony device id is used instead.
            if (androidId != "9774d56d682e549c") {
                UUID.nameUUIDFromBytes(androidId.toByteArray(charset("utf8"))).toString()
            } else {
                val deviceId = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
                (if (deviceId != null) UUID.nameUUIDFromBytes(deviceId.toByteArray(charset("utf8"))) else UUID.randomUUID()).toString()
            }
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException(e)
        }

        // Removing the hyphens leaves 32 hexadecimal characters.
        return uuid.replace("-", "")
    }

    /**
     * 获取手机型号
     * @return String
     */
    fun getDeviceModel(): String {
        var deviceModel: String? = null
        try {
            deviceModel = Build.BRAND + "-" + Build.MODEL
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (deviceModel == null) {
            deviceModel = "Unknown brand and model"
        }

        return deviceModel
    }

    // 获取Android系统版本
    fun getAndroidVersion(): String {
        var androidVersion: String? = null
        try {
            androidVersion = Build.VERSION.RELEASE
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (androidVersion == null) {
            androidVersion = "Unknown android version"
        }

        return androidVersion
    }

    // 获取APP版本号
    fun getAppVersion(): String {
        var appVersion: String
        try {
            appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            appVersion = "Parsing the version number failed"
        }

        return appVersion
    }

}
