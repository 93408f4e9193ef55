package com.meldelin.util.extension

import android.content.SharedPreferences

import com.meldelin.global.App

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A class to get and set data using SharedPreferences.
 * This delegate works only for Long, String, Float, Int and Boolean.

 * Because of the class and property delegation, you can simplify the code for accessing the
 * SharedPreferences as the following:
 *
 * var name: String by Preference("name", "Kotlin")
 * var age: Int by Preference("age", 22)
 */
class Preference<T>(val key: String?, val defaultValue: T) : ReadWriteProperty<Any?, T> {

    /**
     * Fetched once per delegate when it is created.
     */
    private val prefs: SharedPreferences = App.sharedPreferences

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // The stored type is chosen from defaultValue, so T must be Long, String, Float, Int or
        // Boolean; a null default throws.
        val res: Any = when (defaultValue) {
            is Long -> prefs.getLong(key, defaultValue)
            is String -> prefs.getString(key, defaultValue) ?: defaultValue
            is Float -> prefs.getFloat(key, defaultValue)
            is Int -> prefs.getInt(key, defaultValue)
            is Boolean -> prefs.getBoolean(key, defaultValue)
            else -> throw IllegalArgumentException("This type can't be saved into Preferences")
        }
        // The cast holds because each branch reads the same type as defaultValue.
        return res as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        with(prefs.edit()) {
            // The when yields the Editor from put*, so apply() runs on it; the throwing branch
            // writes nothing. apply() commits asynchronously.
            when (value) {
                is Long -> putLong(key, value)
                is String -> putString(key, value)
                is Float -> putFloat(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                else -> throw IllegalArgumentException("This type can't be saved into Preferences")
            }.apply()
        }
    }

}
