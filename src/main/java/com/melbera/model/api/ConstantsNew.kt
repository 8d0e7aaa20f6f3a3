/*
 * Gathers shared helpers: intent extra keys for the chat window, a preference read back from Gson
 * text, HTML turned into styled text, and a short toast. getObjectPref casts the stored value to
 * String, so a key saved as Boolean, Int or Long fails with a cast error.
 */
package com.melbera.model.api

import android.content.Context
import android.text.Spanned
import android.widget.Toast
import androidx.core.text.HtmlCompat
import com.google.gson.Gson
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.MmatchApplication

object ConstantsNew {
    const val KEY_PARTNER_ID = "PARTNER_ID"
    const val KEY_PARTNER_NAME = "PARTNER_NAME"
    const val KEY_PARTNER_IMAGE = "PARTNER_IMAGE"
    const val KEY_PARTNER_AGE = "PARTNER_AGE"

    /** A preference stored as Gson text, read back as the given class; null when it is not stored. */
    fun <T> getObjectPref(type: Class<T>, key: String): T? =
        (StoreSharedPrefData.INSTANCE.getPrefValue(key, null) as String?)?.let { Gson().fromJson(it, type) }

    fun fromAppHtml(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

    fun showToastMessage(message: String?, context: Context?) {
        Toast.makeText(context ?: MmatchApplication.getContext(), message, Toast.LENGTH_SHORT).show()
    }
}
