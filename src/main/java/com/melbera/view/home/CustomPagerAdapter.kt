/*
 * Shows one card per match in the home ViewPager2, each card paging that match's photos through
 * HomePagerAdapter with a dot per photo. A tap on like, skip or chat records the card's overlay in
 * HomeFragment and hands the tapped view to its HomeViewModel. Holders are reused, so every bind
 * resets the overlay, dots and page listeners.
 */
package com.melbera.view.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.melbera.R
import com.melbera.databinding.ItemCardBinding
import com.melbera.model.api.entity.MatchesListParser
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.view.disply.HomePagerAdapter
import kotlinx.coroutines.launch

/** The daily matches' cards on the home screen's ViewPager2. */
class CustomPagerAdapter(
    val mContext: Context,
    private val fragment: HomeFragment,
    private val matches: ArrayList<MatchesListParser.MatchesValues>
) : RecyclerView.Adapter<CustomPagerAdapter.CustomPagerViewHolder>() {

    class CustomPagerViewHolder(val cardBinding: ItemCardBinding) : RecyclerView.ViewHolder(cardBinding.root) {
        val llDots: LinearLayout = cardBinding.llDots
    }

    override fun getItemCount(): Int = matches.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomPagerViewHolder {
        val cardBinding: ItemCardBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_card, parent, false)
        // As on the profile card: the photos are 1.15 times the screen width high, with the dots
        // and the action row over their bottom edge.
        val imageHeight = (mContext.resources.displayMetrics.widthPixels * 1.15).toInt()
        // On a screen 1080 px wide this is 1242 px, set on the pager, the background and the
        // overlay alike.
        cardBinding.viewPager.layoutParams.height = imageHeight
        cardBinding.bg.layoutParams.height = imageHeight
        // The two margins below place the action row and the dots by their distance up from the
        // photos' bottom edge; both casts need a ConstraintLayout parent.
        cardBinding.layoutIntestedClick.layoutParams.height = imageHeight
        (cardBinding.dailyActionChatLay.layoutParams as ConstraintLayout.LayoutParams).topMargin =
            imageHeight - mContext.resources.getDimension(R.dimen._35sdp).toInt()
        (cardBinding.llDots.layoutParams as ConstraintLayout.LayoutParams).topMargin =
            imageHeight - mContext.resources.getDimension(R.dimen._55sdp).toInt()
        return CustomPagerViewHolder(cardBinding)
    }

    override fun onBindViewHolder(holder: CustomPagerViewHolder, position: Int) {
        val cardBinding = holder.cardBinding
        val match = matches[position]
        cardBinding.textViewName.text =
            mContext.getString(R.string.bottom_sheet_profile_name, match.basic?.name, match.basic?.age)
        cardBinding.imageViewOnlineStatus.visibility = if (match.otherinfo?.onlinestatus == 1) View.VISIBLE else View.GONE
        cardBinding.textViewPremiumIcon.visibility = if (match.otherinfo?.entrytype == "P") View.VISIBLE else View.GONE
        // Hidden on each bind because HomeFragment shows this overlay on a tap, and a reused
        // holder would otherwise keep it; INVISIBLE keeps its space.
        cardBinding.layoutIntestedClick.visibility = View.INVISIBLE

        // A null photo section gives an empty list and so no pages, since null == 0 is false.
        var photos = match.photo?.photourl ?: ArrayList()
        if (match.photo?.photocount == 0) {
            // MMGENDER must be stored as text. F picks the female default and anything else, empty
            // included, picks the male one; the choice is passed as its id in text for
            // HomePagerAdapter.
            val memGender = StoreSharedPrefData.INSTANCE.getPref("MMGENDER", "", mContext) as String
            photos = arrayListOf((if (memGender == "F") R.drawable.userdefaultfemale else R.drawable.userdefaultmale).toString())
        }
        cardBinding.viewPager.adapter = HomePagerAdapter(mContext, photos)
        holder.llDots.removeAllViews()
        // A single photo gets no dots.
        if (photos.size > 1)
            addBottomDots(0, photos, holder.llDots)
        // Clears the listener of whatever card this holder showed before, so only this card's dots
        // follow its pages.
        cardBinding.viewPager.clearOnPageChangeListeners()
        cardBinding.viewPager.addOnPageChangeListener(CustomPagerPageListener(photos, this, holder))

        // The overlay is set before dailySwipeActions, so HomeFragment shows it on this card and
        // not on the one tapped last.
        for (button in listOf(cardBinding.dailyActionInterest, cardBinding.dailyActionSkip, cardBinding.dailyActionChat))
            button.setOnClickListener { v ->
                fragment.layoutIntestedClick = cardBinding.layoutIntestedClick
                fragment.homeViewModel.dailySwipeActions(v)
            }

        // The swipe demo shows on the first card until showdemo is saved false.
        val showDemo = position == 0 && StoreSharedPrefData.INSTANCE.getPref("showdemo", true, mContext) as Boolean
        cardBinding.slideLeft.visibility = if (showDemo) View.VISIBLE else View.GONE
        cardBinding.slideRight.visibility = if (showDemo) View.VISIBLE else View.GONE
        if (showDemo)
            // Runs in the fragment's view lifecycle scope, so it is cancelled when the view is
            // destroyed.
            fragment.viewLifecycleOwner.lifecycleScope.launch { hideDemoFromShowDemo(this@CustomPagerAdapter) }
    }

    /** Draws one dot a photo in dotLayout, the one at currentPage selected. */
    fun addBottomDots(currentPage: Int, listItem: ArrayList<String>, dotLayout: LinearLayout?) {
        // A null layout makes the whole call draw nothing, and a currentPage outside the list
        // selects no dot.
        dotLayout?.removeAllViews()
        for (i in listItem.indices) {
            val dot = ImageView(mContext)
            dot.setImageDrawable(ContextCompat.getDrawable(mContext,
                if (i == currentPage) R.drawable.circle_indicator_selected else R.drawable.circle_indicator))
            dot.setPadding(10, 10, 10, 10)
            dotLayout?.addView(dot)
        }
    }
}
