/*
 * Shows the daily matches in a ViewPager2 and reacts to its HomeViewModel as a java.util Observer.
 * A tapped card button reaches update as a View and becomes a like, skip or super chat request for
 * the current match. Server answers arrive as CommonResult and are dispatched by reqType. The
 * observer is added in onCreateView and removed in onDestroyView.
 */
package com.melbera.view.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.melbera.R
import com.melbera.databinding.FragmentHomeBinding
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.entity.BasicCommonParserNew
import com.melbera.model.api.entity.MatchesListParser
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.ExceptionTrack
import com.melbera.util.RequestTypeNew
import java.util.Observable
import java.util.Observer
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Daily matches, one card a match, with like, skip and super chat on each card. */
class HomeFragment : Fragment(), Observer {
    lateinit var fragmentHomeBinding: FragmentHomeBinding
    lateinit var homeViewModel: HomeViewModel
    var matchesScrollBar: NestedScrollView? = null
    // The like/skip overlay of the card whose button was tapped last.
    var layoutIntestedClick: ConstraintLayout? = null
    /**
     * Empty until the first matches answer, so page changes and taps before it find no match and
     * do nothing.
     */
    private var matches = ArrayList<MatchesListParser.MatchesValues>()
    private var adapter: CustomPagerAdapter? = null
    private var timer: HomeFragmentStartTimer? = null
    /**
     * Set once per fragment on the first scroll while cards are shown; later scrolls launch
     * nothing.
     */
    private var hideDemoJob: Job? = null
    private val exceptionTrack: ExceptionTrack = ExceptionTrack.getInstance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentHomeBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)
        matchesScrollBar = fragmentHomeBinding.matchesScrollBar
        homeViewModel = HomeViewModel()
        homeViewModel.addObserver(this)
        // Two callbacks run on each page change: the first is given this fragment, and the second
        // passes the selected match's id to viewMatchesApiCall with "matches".
        fragmentHomeBinding.matchesViewPager.registerOnPageChangeCallback(HomeFragmentPageChangeCallback(this))
        fragmentHomeBinding.matchesViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                matches.getOrNull(position)?.basic?.let { homeViewModel.viewMatchesApiCall(it.id, "matches") }
            }
        })
        return fragmentHomeBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Launched in the view lifecycle scope, so a pending delayed load is cancelled when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { callMatchesAfterDelay(this@HomeFragment) }
        matchesScrollBar?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            val shown = adapter ?: return@OnScrollChangeListener
            hideDemoJob = hideDemoJob ?: viewLifecycleOwner.lifecycleScope.launch { hideDemoFromScroll(shown) }
        })
    }

    override fun onDestroyView() {
        timer?.cancel()
        // Detached before the view goes, so later notifications don't reach a fragment without a
        // binding.
        homeViewModel.deleteObserver(this)
        super.onDestroyView()
    }

    fun hideTimer() {
        fragmentHomeBinding.layoutFreeMemberPayPromo.visibility = View.GONE
    }

    private fun showMatches(parser: MatchesListParser) {
        // Replaces the list and builds a new adapter; the page callbacks read matches, so both
        // change together.
        matches = parser.MATCHES
        adapter = CustomPagerAdapter(requireContext(), this, matches)
        fragmentHomeBinding.matchesViewPager.adapter = adapter
        // Only a free member's answer carries the time left of the offer.
        if (parser.OFFERTIME > 0) {
            fragmentHomeBinding.layoutFreeMemberPayPromo.visibility = View.VISIBLE
            // OFFERTIME is in seconds and the timer takes milliseconds: 90 becomes 90000.
            timer = HomeFragmentStartTimer(parser.OFFERTIME * 1000, this).also { it.start() }
        }
    }

    private fun showOverlay(imageId: Int) {
        layoutIntestedClick?.visibility = View.VISIBLE
        layoutIntestedClick?.findViewById<ImageView>(R.id.imageviewLikeSkip)?.setImageResource(imageId)
    }

    override fun update(o: Observable?, arg: Any?) {
        try {
            // Checked first, because toasts and the binding need an attached fragment.
            if (activity == null || !isAdded) return
            when (arg) {
                is View -> {
                    // The partner is the match on the page now shown; without one the tap is
                    // dropped.
                    val partnerId = matches.getOrNull(fragmentHomeBinding.matchesViewPager.currentItem)?.basic?.id ?: return
                    // Any id other than interest and skip, the chat button included, sends a super
                    // chat.
                    when (arg.id) {
                        R.id.dailyActionInterest -> {
                            showOverlay(R.drawable.like_overlay)
                            homeViewModel.callLikedApi(partnerId, "1", "matches")
                        }
                        R.id.dailyActionSkip -> {
                            showOverlay(R.drawable.skip_overlay)
                            homeViewModel.callSkipedApi(partnerId, "1", "matches")
                        }
                        else -> homeViewModel.callSuperChat(partnerId)
                    }
                }
                is CommonResult -> {
                    // Type 2 is a failed call: its error text is toasted and nothing else changes.
                    if (arg.responseType == 2) {
                        ConstantsNew.showToastMessage(arg.errorMessage, context)
                        return
                    }
                    when (arg.reqType) {
                        RequestTypeNew.MATCHES_RESULT ->
                            RetroConnectNew.getInstance().dataConvertor(arg.response!!, MatchesListParser::class.java)?.let { showMatches(it) }
                        // A like or skip answer moves to the next card; ViewPager2 clamps the
                        // index, so on the last card it stays.
                        RequestTypeNew.LIKED_CALL, RequestTypeNew.SKIPPED_CALL ->
                            fragmentHomeBinding.matchesViewPager.currentItem += 1
                        RequestTypeNew.SUPER_CHAT -> {
                            val answer = RetroConnectNew.getInstance().dataConvertor(arg.response!!, BasicCommonParserNew::class.java)!!
                            // Stores the super chats left as an Int under REWARDCHAT.
                            StoreSharedPrefData.INSTANCE.savePrefValue("REWARDCHAT", answer.REWARDCHAT, context)
                            ConstantsNew.showToastMessage(answer.MSG, context)
                        }
                    }
                }
            }
        } catch (exp: java.lang.Exception) {
            // Any exception while handling is logged, not rethrown, so one bad answer leaves the
            // screen running.
            exceptionTrack.TrackLog(exp)
        }
    }
}
