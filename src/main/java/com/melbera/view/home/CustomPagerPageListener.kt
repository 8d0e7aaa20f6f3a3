/*
 * Redraws the pager's bottom dot indicators in the given holder whenever a page is selected;
 * scroll events are ignored.
 */
package com.melbera.view.home

import androidx.viewpager.widget.ViewPager

class CustomPagerPageListener(
    private val list: ArrayList<String>,
    private val adapter: CustomPagerAdapter,
    private val holder: CustomPagerAdapter.CustomPagerViewHolder
) : ViewPager.OnPageChangeListener{
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // With one item or none, the dots are left as they are.
        if (list.size > 1)
            adapter.addBottomDots(position, list, holder.llDots)
    }
}
