/*
 * Hosts MembershipFragment in the content frame and sends Back to that fragment while it has
 * reported its auto-renewal details open through setAutoRenewal.
 */
package com.melbera.view.settings

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/** Hosts the membership settings; Back first closes the next-renewal details while they are open. */
class SettingsActivity : FragmentActivity() {
    private var autoRenewalOpen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start. After recreation the fragment manager restores the fragment and
        // its state itself.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, MembershipFragment()).commit()
    }

    fun setAutoRenewal(open: Boolean) {
        autoRenewalOpen = open
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(android.R.id.content)
        // While the flag is set, Back calls setLayout instead of leaving. The flag changes only
        // through setAutoRenewal.
        if (autoRenewalOpen && fragment is MembershipFragment) fragment.setLayout() else super.onBackPressed()
    }
}
