/*
 * Checks the home screen's daily-match cards through HomeActivity against the stub backend. It
 * covers the delayed load, like, skip and super chat on the shown card, the reset on moving
 * between matches, the photo dots, the one-time swipe demo and the offer countdown. Cards are read
 * as view holders of the RecyclerView that is the pager's first child, so a card not laid out
 * reads as null. waitFor covers real network answers, and idleFor covers timers alone.
 */
package com.melbera.view.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melbera.AppTest
import com.melbera.R
import com.melbera.databinding.ItemCardBinding
import com.melbera.model.api.preference.StoreSharedPrefData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class HomeTest : AppTest() {

    private fun openHome(): HomeFragment {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Fails unless the activity holds exactly one fragment, and that fragment must be a
        // HomeFragment.
        return activity.supportFragmentManager.fragments.single() as HomeFragment
    }

    private fun loadMatches(home: HomeFragment) {
        idleFor(800)
        // The 800 ms covers the load delay, and the poll then waits for the network answer.
        waitFor("the matches") { card(home, 0) != null }
    }

    private fun card(home: HomeFragment, position: Int): ItemCardBinding? {
        val cards = home.fragmentHomeBinding.matchesViewPager.getChildAt(0) as RecyclerView
        return (cards.findViewHolderForAdapterPosition(position) as CustomPagerAdapter.CustomPagerViewHolder?)?.cardBinding
    }

    private fun pref(key: String) = StoreSharedPrefData.INSTANCE.getPrefValue(key, null)

    @Test
    fun matchesLoadAsCardsOnly800msAfterTheScreenOpens() {
        val home = openHome()
        // Opening the screen itself moves the main thread's clock on by a few frames.
        idleFor(750)
        // The real sleep gives any network answer time to come back, so a null adapter below shows
        // the delay and not a slow server.
        Thread.sleep(300)
        idleFor(0)
        assertNull(home.fragmentHomeBinding.matchesViewPager.adapter)
        loadMatches(home)
        assertEquals("Sara, 27", card(home, 0)!!.textViewName.text.toString())
        // Three matches, F1 to F3, the same list NetworkTest gets.
        assertEquals(3, home.fragmentHomeBinding.matchesViewPager.adapter!!.itemCount)
    }

    @Test
    fun likeSkipAndSuperChatActOnTheShownMatch() {
        val home = openHome()
        loadMatches(home)
        // The first card's view is recorded at the server once the card shows. Waiting for it
        // keeps that call apart from the like below.
        waitFor("the first view recorded") { backend.recorded("viewmatches", "M1") == setOf("F1") }
        card(home, 0)!!.dailyActionInterest.performClick()
        assertEquals(View.VISIBLE, card(home, 0)!!.layoutIntestedClick.visibility)
        assertEquals(R.drawable.like_overlay, shadowOf(card(home, 0)!!.imageviewLikeSkip.drawable).createdFromResId)
        // A like moves the pager to the next card without any further input.
        waitFor("the second card") { home.fragmentHomeBinding.matchesViewPager.currentItem == 1 }
        assertEquals(setOf("F1"), backend.recorded("like", "M1"))
        waitFor("the second view recorded") { "F2" in backend.recorded("viewmatches", "M1") }

        card(home, 1)!!.dailyActionSkip.performClick()
        assertEquals(R.drawable.skip_overlay, shadowOf(card(home, 1)!!.imageviewLikeSkip.drawable).createdFromResId)
        waitFor("the third card") { home.fragmentHomeBinding.matchesViewPager.currentItem == 2 }
        assertEquals(setOf("F2"), backend.recorded("skip", "M1"))

        card(home, 2)!!.dailyActionChat.performClick()
        waitFor("the super chat answer") { ShadowToast.getTextOfLatestToast() == "Super chat sent to Mariam" }
        // One super chat brings the stored count to 0, so the second click is refused by the
        // server.
        assertEquals(0, pref("REWARDCHAT"))
        card(home, 2)!!.dailyActionChat.performClick()
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "You have no super chats left" }
    }

    @Test
    fun movingToAnotherMatchScrollsToTheTopAndHidesTheOverlay() {
        val home = openHome()
        loadMatches(home)
        val overlay = card(home, 0)!!.layoutIntestedClick
        // The overlay is shown by hand and handed to the fragment, so only the page change can
        // hide it.
        overlay.visibility = View.VISIBLE
        home.layoutIntestedClick = overlay
        home.matchesScrollBar!!.scrollTo(0, 300)
        assertEquals(300, home.matchesScrollBar!!.scrollY)
        home.fragmentHomeBinding.matchesViewPager.currentItem = 1
        // One second of clock lets the page change run its scroll reset.
        idleFor(1000)
        assertEquals(0, home.matchesScrollBar!!.scrollY)
        assertEquals(View.INVISIBLE, overlay.visibility)
    }

    @Test
    fun aCardsPhotosPageWithDots() {
        val home = openHome()
        loadMatches(home)
        val first = card(home, 0)!!
        // Exactly one dot must carry the selected drawable. single fails on none or on several.
        fun selectedDot() = (0 until first.llDots.childCount).single {
            shadowOf((first.llDots.getChildAt(it) as ImageView).drawable).createdFromResId == R.drawable.circle_indicator_selected
        }
        assertEquals(3, first.llDots.childCount)
        assertEquals(0, selectedDot())
        // Moving the photo pager moves the selected dot with it, from 0 to 2.
        first.viewPager.currentItem = 2
        assertEquals(2, selectedDot())
        // A match without photos shows the placeholder that follows the member's gender, and no dots.
        home.fragmentHomeBinding.matchesViewPager.currentItem = 1
        idleFor(100)
        assertEquals(0, card(home, 1)!!.llDots.childCount)
    }

    @Test
    fun theSwipeDemoShowsOnce() {
        val home = openHome()
        loadMatches(home)
        assertEquals(View.VISIBLE, card(home, 0)!!.slideLeft.visibility)
        idleFor(1000)
        // The flag is stored as false once the demo has shown, so a second home screen hides it.
        assertEquals(false, pref("showdemo"))
        val again = openHome()
        loadMatches(again)
        assertEquals(View.GONE, card(again, 0)!!.slideLeft.visibility)
    }

    @Test
    fun aFreeMemberSeesTheOfferCountdownUntilZero() {
        val home = openHome()
        loadMatches(home)
        val promo = home.fragmentHomeBinding.layoutFreeMemberPayPromo
        val timer = promo.findViewById<TextView>(R.id.timer)
        assertEquals(View.VISIBLE, promo.visibility)
        // The timer starts between 01:28 and 01:29, which allows for clock used while loading.
        assertTrue(timer.text.toString(), timer.text.matches(Regex("01:2[89]:\\d\\d")))
        // 5400 s of clock, 90 minutes, runs the countdown past zero.
        idleFor(5400 * 1000L)
        assertEquals("00:00:00", timer.text.toString())
        assertEquals(View.GONE, promo.visibility)
    }

    @Test
    fun aPaidMemberSeesNoCountdown() {
        // The member must be paid at the backend before the screen opens, because the promo is
        // decided on load.
        backend.makePaid("M1", "Gold", "29.99", "2027-01-31", true)
        val home = openHome()
        loadMatches(home)
        assertEquals(View.GONE, home.fragmentHomeBinding.layoutFreeMemberPayPromo.visibility)
    }
}
