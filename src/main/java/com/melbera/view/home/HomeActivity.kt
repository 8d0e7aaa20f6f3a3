/*
 * Adds HomeFragment in place of the content view only on first creation; after recreation the
 * fragment manager restores it.
 */
package com.melbera.view.home

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/** The launcher: the home screen with the daily matches. */
class HomeActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, HomeFragment()).commit()
    }
}
