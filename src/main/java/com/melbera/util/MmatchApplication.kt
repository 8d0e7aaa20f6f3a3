/*
 * Stores the application as a static context in onCreate; calling getContext earlier throws
 * because the lateinit is unset.
 */
package com.melbera.util

import android.app.Application
import android.content.Context

class MmatchApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        private lateinit var context: Context

        @JvmStatic
        fun getContext(): Context = context
    }
}
