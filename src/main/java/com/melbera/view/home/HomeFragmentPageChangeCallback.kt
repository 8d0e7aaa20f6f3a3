/*
 * On each page selection, waits 500 ms, then smooth-scrolls the fragment's matches scroll view
 * upward and hides the interest-click layout if it exists.
 */
package com.melbera.view.home

import android.view.View

import androidx.viewpager2.widget.ViewPager2

class HomeFragmentPageChangeCallback(private val fragment: HomeFragment) : ViewPager2.OnPageChangeCallback() {

    private fun scrollMatchesToTop(fragment: HomeFragment) {
        // The target y is 1000 px above the pager's top; for example, a top of 300 gives a target
        // of -700.
        fragment.matchesScrollBar!!.smoothScrollTo(
            0,
            fragment.fragmentHomeBinding.matchesViewPager.top - 1000
        )
        if (fragment.layoutIntestedClick != null)
            fragment.layoutIntestedClick!!.visibility = View.INVISIBLE
    }

    override fun onPageSelected(position: Int) {
        if (fragment.matchesScrollBar != null) {
            // The scroll runs 500 ms after the selection, on the scroll view's message queue.
            fragment.matchesScrollBar!!.postDelayed({
                scrollMatchesToTop(fragment)
            }, 500)
        }
    }
}
