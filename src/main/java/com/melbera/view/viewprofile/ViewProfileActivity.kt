/*
 * Shows one member's profile in a ViewPager fed by HomeViewModel, which this activity observes.
 * onCreate gives the view model the partner id and FromPage and asks for matches. update builds
 * the pager when the VIEWPROFILE answer arrives and records a view of the first profile. It also
 * stores the remaining count from SUPER_CHAT answers. The adapter's like, skip and chat clicks
 * come back through the listener methods, which index profiles by the clicked position.
 */
package com.melbera.view.viewprofile

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.melbera.R
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.entity.BasicCommonParserNew
import com.melbera.model.api.entity.MatchesListParser
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.RequestTypeNew
import com.melbera.view.home.HomeViewModel
import com.melbera.view.home.ViewProfilePagerAdapter
import java.util.Observable
import java.util.Observer

/** One member's profile card, opened with the partner id under ConstantsNew.KEY_PARTNER_ID and FromPage. */
class ViewProfileActivity : FragmentActivity(), Observer, ViewProfilePagerAdapter.ViewProfileItemClickListener {
    var fromPage = ""
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var viewPager: ViewPager
    private var adapter: ViewProfilePagerAdapter? = null
    private var profiles = ArrayList<MatchesListParser.MatchesValues>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewPager = ViewPager(this)
        // A ViewPager built in code has no id otherwise, so R.id.viewPager gives it one.
        viewPager.id = R.id.viewPager
        setContentView(viewPager)
        // Missing extras become empty strings, so the view model never gets null for either value.
        fromPage = intent.getStringExtra("FromPage") ?: ""
        homeViewModel = HomeViewModel()
        homeViewModel.viewId = intent.getStringExtra(ConstantsNew.KEY_PARTNER_ID) ?: ""
        homeViewModel.fromPage = fromPage
        homeViewModel.addObserver(this)
        homeViewModel.callMatches()
    }

    override fun update(o: Observable?, arg: Any?) {
        // Notifications that carry anything other than a CommonResult are ignored.
        if (arg !is CommonResult) return
        // Any failed request, whatever its type, ends here with only a toast.
        if (arg.responseType == 2) {
            ConstantsNew.showToastMessage(arg.errorMessage, this)
            return
        }
        // Answers to other request types, such as likes and skips, match neither branch and change
        // nothing.
        when (arg.reqType) {
            RequestTypeNew.VIEWPROFILE -> {
                // Replaces the list that the click handlers index, so positions match the new
                // adapter.
                profiles = RetroConnectNew.getInstance().dataConvertor(arg.response!!, MatchesListParser::class.java)!!.MATCHES
                adapter = ViewProfilePagerAdapter(this, profiles)
                adapter!!.setMatchesItemClickListener(this)
                viewPager.adapter = adapter
                // Only the first profile's view is recorded. An empty list, or a first profile
                // without basic, records none.
                profiles.firstOrNull()?.basic?.let { homeViewModel.viewMatchesApiCall(it.id, fromPage) }
            }
            RequestTypeNew.SUPER_CHAT -> {
                val answer = RetroConnectNew.getInstance().dataConvertor(arg.response!!, BasicCommonParserNew::class.java)!!
                // The server's remaining super-chat count replaces the stored REWARDCHAT, then the
                // adapter refreshes its count and the server's MSG is shown.
                StoreSharedPrefData.INSTANCE.savePrefValue("REWARDCHAT", answer.REWARDCHAT, this)
                adapter?.setSuperChatCount()
                ConstantsNew.showToastMessage(answer.MSG, this)
            }
        }
    }

    override fun onInterestClick(v: View?, position: Int, layoutIntestedClick: ConstraintLayout?, imageviewLikeSkip: ImageView?) {
        // The overlay shows at once, before the server answers. The request sends "1" and the page
        // this screen was opened from.
        layoutIntestedClick?.visibility = View.VISIBLE
        imageviewLikeSkip?.setImageResource(R.drawable.like_overlay)
        homeViewModel.callLikedApi(profiles[position].basic!!.id, "1", fromPage)
    }

    override fun onSkipClick(v: View?, position: Int, layoutIntestedClick: ConstraintLayout?, imageviewLikeSkip: ImageView?) {
        layoutIntestedClick?.visibility = View.VISIBLE
        imageviewLikeSkip?.setImageResource(R.drawable.skip_overlay)
        homeViewModel.callSkipedApi(profiles[position].basic!!.id, "1", fromPage)
    }

    override fun onChatClick(v: View?, position: Int) {
        // The answer comes back through update as SUPER_CHAT.
        homeViewModel.callSuperChat(profiles[position].basic!!.id)
    }
}
