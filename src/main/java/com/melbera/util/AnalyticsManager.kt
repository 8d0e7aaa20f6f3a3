/*
 * Writes each event as one info log line tagged AnalyticsManager, with category, action and label
 * joined by slashes.
 */
package com.melbera.util

import android.content.Context
import android.util.Log

/** Stand-in for the analytics service, which is not rebuilt here: each event is only logged. */
object AnalyticsManager {

    fun sendEvent(context: Context, category: String, action: String, label: String) {
        Log.i("AnalyticsManager", "$category / $action / $label")
    }
}
