/*
 * Shows a single TextView as the whole screen, its text taken from chat_window_title filled with
 * the partner name and age extras.
 */
package com.melbera.view.chat

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.melbera.R
import com.melbera.model.api.ConstantsNew

/** The chat window, opened with the partner's id, name, image and age; it shows whom the chat is with. */
class ChatWindowActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = TextView(this)
        // A missing extra is passed as null, which string formatting prints as null.
        title.text = getString(R.string.chat_window_title,
            intent.getStringExtra(ConstantsNew.KEY_PARTNER_NAME), intent.getStringExtra(ConstantsNew.KEY_PARTNER_AGE))
        setContentView(title)
    }
}
