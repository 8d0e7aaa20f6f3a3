/*
 * Reads code lists from the bundled localdata.json and keeps the parsed object for every later
 * look-up by list name and key.
 */
package com.melbera.model.api.entity

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melbera.util.MmatchApplication

/** The profile code lists shipped with the app in assets/localdata.json. */
object LocalData {

    private var arrays: JsonObject? = null

    /** The text for key in the named list, or "" when the list has none. Type 1, the only one the app asks for, is a look-up by code. */
    fun getValue(context: Context?, type: Int, arrayName: String, key: String): String {
        // The file is read only while arrays is null. A null context falls back to the application
        // context.
        val data = arrays ?: (context ?: MmatchApplication.getContext()).assets.open("localdata.json").reader()
            .use { JsonParser.parseReader(it).asJsonObject }.also { arrays = it }
        return data.getAsJsonObject(arrayName)?.get(key)?.asString ?: ""
    }
}
