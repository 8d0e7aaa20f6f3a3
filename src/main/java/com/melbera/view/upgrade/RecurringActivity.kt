/*
 * Builds a message and a Confirm button in code and observes a SettingsViewModelNew for the
 * server's answer. Only the cancelmemship case gives the button a click action, which sends "0".
 * Otherwise Confirm does nothing. The answer comes back in update, which shows the error, or shows
 * the server's MSG and closes.
 */
package com.melbera.view.upgrade

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.melbera.R
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.entity.MembershipSettingsParser
import com.melbera.viewmodel.settings.SettingsViewModelNew
import java.util.Observable
import java.util.Observer

/** Opened with from=cancelmemship and EXPIRY_DATE: confirming turns auto-renewal off at the server. */
class RecurringActivity : FragmentActivity(), Observer {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val accountViewModel = SettingsViewModelNew(this)
        // The observer is registered before any request can be sent, so no answer is missed.
        accountViewModel.addObserver(this)
        val message = TextView(this)
        val confirm = Button(this)
        confirm.setText(R.string.confirm)
        if (intent.getStringExtra("from") == "cancelmemship") {
            // EXPIRY_DATE fills the string's format argument, and a missing extra is passed as
            // null.
            message.text = getString(R.string.recurring_cancel_txt, intent.getStringExtra("EXPIRY_DATE"))
            confirm.setOnClickListener { accountViewModel.turnOnAutoRenewal("0") }
        }
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(message)
        layout.addView(confirm)
        setContentView(layout)
    }

    override fun update(o: Observable?, arg: Any?) {
        val result = arg as CommonResult
        // responseType 2 is how SettingsViewModelNew marks a failure. The screen stays open, so
        // Confirm can be pressed again.
        if (result.responseType == 2) return ConstantsNew.showToastMessage(result.errorMessage, this)
        // Results from SettingsViewModelNew other than failures always carry the response, so the
        // !! holds for them.
        val answer = RetroConnectNew.getInstance().dataConvertor(result.response!!, MembershipSettingsParser::class.java)
        ConstantsNew.showToastMessage(answer?.MSG, this)
        finish()
    }
}
