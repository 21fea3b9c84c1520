package app.util

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences 工具类
 */
object PreferenceUtils {

    private const val FILE_NAME = "app_preferences"

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /**
     * Reads the value stored under key with the type of defaultValue (String, Int, Boolean, Float
     * or Long); defaultValue comes back when nothing is stored.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    operator fun <T> get(context: Context, key: String, defaultValue: T): T {
        val sp = prefs(context)
        val value: Any? = when (defaultValue) {
            is String -> sp.getString(key, defaultValue)
            is Int -> sp.getInt(key, defaultValue)
            is Boolean -> sp.getBoolean(key, defaultValue)
            is Float -> sp.getFloat(key, defaultValue)
            is Long -> sp.getLong(key, defaultValue)
            else -> throw IllegalArgumentException("Unsupported preference type for $key")
        }
        return value as T
    }

    @JvmStatic
    fun <T> getPref(context: Context, key: String, defaultValue: T): T = get(context, key, defaultValue)

    /**
     * Stores value with its own type; null removes the key.
     */
    @JvmStatic
    fun put(context: Context, key: String, value: Any?) {
        val editor = prefs(context).edit()
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    @JvmStatic
    fun remove(context: Context, key: String) {
        prefs(context).edit().remove(key).apply()
    }
}
