package ai.evtalix.aircontrol2.util.prefs

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * The app's persisted preferences: plain values, and objects stored as Gson JSON.
 * Listeners are held weakly by SharedPreferences, so callers keep their own reference.
 */
class SharedPreferencesHelper(context: Context, private val gson: Gson = Gson()) {
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** Stores [value] as JSON; a String is stored quoted, an enum by its quoted name. */
    fun saveObject(key: String, value: Any?) {
        prefs.edit().putString(key, gson.toJson(value)).apply()
    }

    /** Reads a value stored by [saveObject] as [type], or [default] when the key is absent or null. */
    fun <T> getObject(key: String, default: T, type: Type): T {
        val json = prefs.getString(key, null) ?: return default
        return gson.fromJson<T>(json, type) ?: default
    }

    fun putString(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    fun getString(key: String, default: String?): String? = prefs.getString(key, default)

    fun saveBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, default: Boolean) = prefs.getBoolean(key, default)

    fun putLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    fun getLong(key: String, default: Long) = prefs.getLong(key, default)

    fun addListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    private companion object {
        const val PREFS_NAME = "evtalix_preferences"
    }
}
