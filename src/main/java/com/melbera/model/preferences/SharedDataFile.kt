/*
 * Passes getPref straight to StoreSharedPrefData.INSTANCE without a context, so every read goes
 * through the application context.
 */
package com.melbera.model.preferences

import com.melbera.model.api.preference.StoreSharedPrefData

/** Reads the same store as StoreSharedPrefData. */
class SharedDataFile private constructor() {

    fun getPref(key: String, defaultValue: Any?): Any? = StoreSharedPrefData.INSTANCE.getPrefValue(key, defaultValue)

    companion object {
        private val instance = SharedDataFile()

        @JvmStatic
        fun sharedDataContext(): SharedDataFile = instance
    }
}
