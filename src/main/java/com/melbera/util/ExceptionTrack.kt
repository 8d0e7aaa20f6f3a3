/*
 * Logs each caught exception at error level, with its stack trace, through a single shared
 * instance.
 */
package com.melbera.util

import android.util.Log

class ExceptionTrack private constructor() {

    fun TrackLog(exception: Exception) {
        Log.e("ExceptionTrack", exception.toString(), exception)
    }

    companion object {
        private val instance = ExceptionTrack()

        @JvmStatic
        fun getInstance(): ExceptionTrack = instance
    }
}
