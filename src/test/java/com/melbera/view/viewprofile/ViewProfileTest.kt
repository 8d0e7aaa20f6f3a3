/*
 * Robolectric tests of ViewProfileActivity opened by partner id. They cover the card built from a
 * profile, the error for an unknown id, the like, skip and super-chat actions, views kept apart
 * between two cards in one pager, and the chat-only mode used when opened from a chat. open builds
 * the launching intent, and card waits for the pager adapter before taking its cardBinding.
 * Backend effects are checked with backend.recorded and toasts, always through waitFor because
 * they arrive later.
 */
package com.melbera.view.viewprofile

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.melbera.AppTest
import com.melbera.R
import com.melbera.databinding.ItemCardBinding
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.entity.MatchesListParser
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.view.chat.ChatWindowActivity
import com.melbera.view.home.ViewProfilePagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ViewProfileTest : AppTest() {

    /**
     * FromPage defaults to matches, which gives the like, skip and chat buttons; ChatWindow swaps
     * them for the single chather button.
     */
    private fun open(partnerId: String, fromPage: String = "matches"): ViewProfileActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewProfileActivity::class.java)
            .putExtra(ConstantsNew.KEY_PARTNER_ID, partnerId).putExtra("FromPage", fromPage)
        return Robolectric.buildActivity(ViewProfileActivity::class.java, intent).setup().get()
    }

    /**
     * The adapter is null until a profile arrives and stays null after an error, so this is not
     * used for an unknown id. The extra idle comes before cardBinding is read.
     */
    private fun card(activity: ViewProfileActivity): ItemCardBinding {
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        waitFor("the profile") { pager.adapter != null }
        idleFor(100)
        return (pager.adapter as ViewProfilePagerAdapter).cardBinding
    }

    @Test
    fun aProfileOpensByIdAndShowsItsCard() {
        // REWARDCHAT 2 is what the card's chat count must show.
        store("REWARDCHAT", 2)
        val sara = card(open("F1"))
        assertEquals("Sara, 27", sara.textViewName.text.toString())
        assertEquals("Sunni, 5ft 5in, London, UK", sara.textViewProfileDetails.text.toString())
        assertEquals("Doctor, Master's degree, British, Arab", sara.textViewQualification.text.toString())
        assertEquals("Religious, On Fridays, Eats halal", sara.textViewMarriageInfo.text.toString())
        assertEquals("Never married, Marry in one to two years", sara.textViewMarriageDetails.text.toString())
        assertEquals("Willing to move abroad", sara.textViewRelocate.text.toString())
        assertEquals("Does not drink alcohol, Does not smoke", sara.textViewDrinkingHabits.text.toString())
        assertEquals(View.VISIBLE, sara.imageViewOnlineStatus.visibility)
        assertEquals(View.VISIBLE, sara.textViewPremiumIcon.visibility)
        assertEquals("2", sara.chatCount.text.toString())
        // Sara's card has three indicator dots. Moving the photo pager to page 1 must give dot 1
        // the circle_indicator_selected drawable.
        assertEquals(3, sara.llDots.childCount)
        sara.viewPager.currentItem = 1
        assertEquals(R.drawable.circle_indicator_selected,
            shadowOf((sara.llDots.getChildAt(1) as ImageView).drawable).createdFromResId)

        val aisha = card(open("F2"))
        assertEquals("Shia, 5ft 3in, Egypt (Permanent resident)", aisha.textViewProfileDetails.text.toString())
        // Missing fields are not dropped from the join; each one reads as its own "not given"
        // phrase.
        assertEquals("Profession not given, Education not given, Country of origin not given, Ethnicity not given",
            aisha.textViewQualification.text.toString())
        assertEquals(0, aisha.llDots.childCount)
        // With no dots, the photo pager's first child shows the userdefaultmale drawable in place
        // of a photo.
        assertEquals(R.drawable.userdefaultmale,
            shadowOf((aisha.viewPager.getChildAt(0) as ImageView).drawable).createdFromResId)
        assertEquals(View.GONE, aisha.imageViewOnlineStatus.visibility)
    }

    @Test
    fun anUnknownIdShowsTheErrorAndNoCard() {
        val activity = open("X9")
        // card() is not used here, because it would wait for an adapter that the error never sets.
        waitFor("the error") { ShadowToast.getTextOfLatestToast() == "Profile not found" }
        assertNull(activity.findViewById<ViewPager>(R.id.viewPager).adapter)
    }

    @Test
    fun likeSkipAndChatFromTheCard() {
        val activity = open("F1")
        val sara = card(activity)
        // The view of F1 is recorded on opening alone, with no click.
        waitFor("the view recorded") { backend.recorded("viewmatches", "M1") == setOf("F1") }
        sara.dailyActionInterest.performClick()
        // The interest overlay shows at once, without waiting for the backend to record the like.
        assertEquals(View.VISIBLE, sara.layoutIntestedClick.visibility)
        waitFor("the like") { backend.recorded("like", "M1") == setOf("F1") }
        sara.dailyActionSkip.performClick()
        waitFor("the skip") { backend.recorded("skip", "M1") == setOf("F1") }
        // One credit is left. Sending it must bring the stored REWARDCHAT to 0 and hide the chat
        // count.
        store("REWARDCHAT", 1)
        sara.dailyActionChat.performClick()
        waitFor("the super chat") { ShadowToast.getTextOfLatestToast() == "Super chat sent to Sara" }
        assertEquals(0, StoreSharedPrefData.INSTANCE.getPrefValue("REWARDCHAT", null))
        assertEquals(View.GONE, sara.chatCountLayout.visibility)
    }

    @Test
    fun eachCardKeepsItsOwnViewsBesideANeighbour() {
        val activity = open("F1")
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        waitFor("the profile") { pager.adapter != null }
        // Two cards of the same profile sit in one hand-built adapter. Clicking or paging the
        // first must not touch the second, whose overlay keeps its INVISIBLE resting state.
        val photos = arrayListOf("f1-1", "f1-2").mapTo(ArrayList()) { "http://localhost:${backend.port()}/photo/$it.png" }
        val sara = MatchesListParser.MatchesValues(MatchesListParser.Basic("F1", "Sara"), photo = MatchesListParser.Photo(2, photos))
        val adapter = ViewProfilePagerAdapter(activity, arrayListOf(sara, sara))
        adapter.setMatchesItemClickListener(activity)
        pager.adapter = adapter
        idleFor(100)
        // Each page's root view is bound afresh, so the two bindings refer to each page's own
        // views.
        val (first, second) = (0..1).map { ItemCardBinding(pager.getChildAt(it)) }
        first.dailyActionInterest.performClick()
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), listOf(first, second).map { it.layoutIntestedClick.visibility })
        first.viewPager.currentItem = 1
        assertEquals(R.drawable.circle_indicator_selected,
            shadowOf((first.llDots.getChildAt(1) as ImageView).drawable).createdFromResId)
    }

    @Test
    fun openedFromAChatItOffersOneChatButton() {
        val activity = open("F1", "ChatWindow")
        val sara = card(activity)
        assertEquals(View.GONE, sara.dailyActionInterest.visibility)
        assertEquals(View.GONE, sara.dailyActionSkip.visibility)
        assertEquals(View.GONE, sara.dailyActionChat.visibility)
        // Opened from a chat, the three action buttons hide and chather alone offers the chat.
        assertEquals(View.VISIBLE, sara.chather.visibility)
        assertEquals("Chat with her", sara.chather.text.toString())
        sara.chather.performClick()
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatWindowActivity::class.java.name, chat.component!!.className)
        assertEquals("F1", chat.getStringExtra(ConstantsNew.KEY_PARTNER_ID))
        assertEquals("Sara", chat.getStringExtra(ConstantsNew.KEY_PARTNER_NAME))
        // The partner's age goes as the string 27 and the image as the first photo URL. The chat
        // window built from this intent shows exactly one Chat heading, "Chat with Sara, 27".
        assertEquals("27", chat.getStringExtra(ConstantsNew.KEY_PARTNER_AGE))
        assertEquals("http://localhost:${backend.port()}/photo/f1-1.png", chat.getStringExtra(ConstantsNew.KEY_PARTNER_IMAGE))
        val window = Robolectric.buildActivity(ChatWindowActivity::class.java, chat).setup().get()
        assertEquals(listOf("Chat with Sara, 27"), texts(window.window.decorView).filter { it.startsWith("Chat") })

        val noPhotos = open("F2", "ChatWindow")
        card(noPhotos).chather.performClick()
        // For F2, which has no photos, KEY_PARTNER_IMAGE is left out of the intent rather than
        // sent empty.
        assertNull(shadowOf(noPhotos).nextStartedActivity.getStringExtra(ConstantsNew.KEY_PARTNER_IMAGE))
    }
}
