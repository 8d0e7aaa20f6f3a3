/*
 * Holds one match card's root and views, each looked up by id once when the binding is built.
 * CustomPagerAdapter sizes the photo views, fills the name and status views and wires the action
 * buttons, while HomeFragment shows the like or skip overlay.
 */
package com.melbera.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.melbera.R

/** The binding that data binding makes from item_card, with the views the app uses. */
class ItemCardBinding(val root: View) {
    val bg: View = root.findViewById(R.id.bg)
    /**
     * A classic ViewPager, not ViewPager2, because HomePagerAdapter is a PagerAdapter.
     * CustomPagerAdapter clears its page listeners on every bind.
     */
    val viewPager: ViewPager = root.findViewById(R.id.viewPager)
    /**
     * Gets one dot per photo from CustomPagerAdapter.addBottomDots. Its layout params must be
     * ConstraintLayout ones, because the adapter casts them to set the top margin.
     */
    val llDots: LinearLayout = root.findViewById(R.id.llDots)
    val dailyActionChatLay: View = root.findViewById(R.id.dailyActionChatLay)
    val dailyActionSkip: View = root.findViewById(R.id.dailyActionSkip)
    val dailyActionChat: View = root.findViewById(R.id.dailyActionChat)
    val dailyActionInterest: View = root.findViewById(R.id.dailyActionInterest)
    val chatCountLayout: View = root.findViewById(R.id.chatCountLayout)
    val chatCount: TextView = root.findViewById(R.id.chatCount)
    val chather: TextView = root.findViewById(R.id.chather)
    val slideLeft: View = root.findViewById(R.id.slideLeft)
    val slideRight: View = root.findViewById(R.id.slideRight)
    /**
     * HomeFragment looks up imageviewLikeSkip inside this view, so that image must stay a
     * descendant of it or the overlay image is never set.
     */
    val layoutIntestedClick: ConstraintLayout = root.findViewById(R.id.layoutIntestedClick)
    val imageviewLikeSkip: ImageView = root.findViewById(R.id.imageviewLikeSkip)
    val space: View = root.findViewById(R.id.space)
    val bottomSheet: View = root.findViewById(R.id.bottomSheet)
    val textViewName: TextView = root.findViewById(R.id.textViewName)
    val imageViewOnlineStatus: View = root.findViewById(R.id.imageViewOnlineStatus)
    val textViewPremiumIcon: View = root.findViewById(R.id.textViewPremiumIcon)
    val textViewProfileDetails: TextView = root.findViewById(R.id.textViewProfileDetails)
    val textViewQualification: TextView = root.findViewById(R.id.textViewQualification)
    val textViewMarriageInfo: TextView = root.findViewById(R.id.textViewMarriageInfo)
    val textViewMarriageDetails: TextView = root.findViewById(R.id.textViewMarriageDetails)
    val textViewRelocate: TextView = root.findViewById(R.id.textViewRelocate)
    val textViewDrinkingHabits: TextView = root.findViewById(R.id.textViewDrinkingHabits)
    val textViewAboutMeDesc: TextView = root.findViewById(R.id.textViewAboutMeDesc)
}
