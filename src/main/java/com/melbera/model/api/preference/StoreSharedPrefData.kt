/*
 * Wraps the private MelberaPref SharedPreferences file, using the application context when none is
 * given.
 */
package com.melbera.model.api.preference

import android.content.Context
import com.melbera.util.MmatchApplication

/** The app's one preference store: values keep the type they were saved with. */
class StoreSharedPrefData private constructor() {

    private fun prefs(context: Context?) =
        (context ?: MmatchApplication.getContext()).getSharedPreferences("MelberaPref", Context.MODE_PRIVATE)

    /**
     * Reads via all, so each value comes back with its stored type for the caller to cast. The
     * default applies only to an absent key.
     */
    fun getPref(key: String, defaultValue: Any?, context: Context?): Any? =
        prefs(context).all[key] ?: defaultValue

    fun getPrefValue(key: String, defaultValue: Any?): Any? = getPref(key, defaultValue, null)

    fun savePrefValue(key: String, value: Any, context: Context?) {
        val editor = prefs(context).edit()
        // Any other type, Float included, is saved as its toString text, so it reads back as a
        // String.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    companion object {
        @JvmField
        val INSTANCE = StoreSharedPrefData()
    }
}
