/*
 * Holds the home layout's root and the three views the home screen reaches, each looked up by id
 * once when the binding is built.
 */
package com.melbera.databinding

import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.viewpager2.widget.ViewPager2
import com.melbera.R

/** The binding that data binding makes from fragment_home, with the views the app uses. */
class FragmentHomeBinding(val root: View) {
    val matchesScrollBar: NestedScrollView = root.findViewById(R.id.matchesScrollBar)
    val matchesViewPager: ViewPager2 = root.findViewById(R.id.matchesViewPager)
    val layoutFreeMemberPayPromo: View = root.findViewById(R.id.layoutFreeMemberPayPromo)
}
