/*
 * Robolectric tests of the membership settings screen and of the recurring screen that confirms
 * switching renewal off. Tests seed preferences with store and billing with backend.makePaid
 * before calling open. They read launched screens from shadowOf(activity).nextStartedActivity, and
 * call open again to see what the backend kept.
 */
package com.melbera.view.settings

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.melbera.AppTest
import com.melbera.R
import com.melbera.model.api.entity.SingleLoginParserNew
import com.melbera.view.upgrade.RecurringActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MembershipTest : AppTest() {

    /**
     * single() fails unless the activity holds exactly one fragment. Waiting for the progress view
     * to go GONE keeps every assertion off the loading state.
     */
    private fun open(): Pair<SettingsActivity, MembershipFragment> {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as MembershipFragment
        waitFor("the renewal status") { fragment.binding.showProgress.visibility == View.GONE }
        return activity to fragment
    }

    @Test
    fun anUnpaidMemberSeesTheContactPanel() {
        store("CONTACTEMAIL", "help@melbera.example")
        // Unlike the tests below, nothing calls makePaid here, so the contact panel shows instead
        // of the renewal panels.
        val (activity, fragment) = open()
        val panel = fragment.binding.errLayout
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals(View.GONE, panel.findViewById<View>(R.id.opps_txt).visibility)
        val note = panel.findViewById<TextView>(R.id.errorNote1)
        assertTrue(note.text.toString(), note.text.contains("help@melbera.example"))
        // The address travels in EXTRA_EMAIL with bare mailto: data, so the seeded CONTACTEMAIL
        // must reach both the note text and the intent.
        note.performClick()
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertEquals(listOf("help@melbera.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }

    @Test
    fun renewalOnShowsItsDetailsAndSwitchingOffOpensTheRecurringScreen() {
        store("PACKAGEFEATURES", Gson().toJson(SingleLoginParserNew.PackageFeatures(arrayListOf("Unlimited chats", "See who viewed you"))))
        // The expiry 2027-01-31 reappears in every renewal text below. Package and amount come out
        // joined by one space, as in "Gold 29.99".
        backend.makePaid("M1", "Gold", "29.99", "2027-01-31", true)
        val (activity, fragment) = open()
        val binding = fragment.binding
        assertEquals(View.VISIBLE, binding.clAutoRenew.visibility)
        assertEquals("Your membership will auto-renew on 2027-01-31.", binding.membershipRenewal.text.toString())
        assertEquals(2, binding.rvYourBenefits.adapter!!.itemCount)
        binding.rlNextRenewal.performClick()
        assertEquals(View.VISIBLE, binding.mainllAutorenew.visibility)
        assertEquals("2027-01-31", binding.tvRenewalData.text.toString())
        assertEquals("Gold 29.99", binding.tvAmount.text.toString())
        // Back closes only the detail panel that rlNextRenewal opened, not the activity, so
        // clAutoRenew shows again.
        @Suppress("DEPRECATION") activity.onBackPressed()
        assertEquals(View.GONE, binding.mainllAutorenew.visibility)
        assertEquals(View.VISIBLE, binding.clAutoRenew.visibility)

        // Switching off is not applied here. The switch reads checked again at once, and
        // RecurringActivity is started to confirm, carrying the extras that the last test builds
        // by hand.
        binding.autoRenewalSwitch.isChecked = false
        assertTrue(binding.autoRenewalSwitch.isChecked)
        val recurring = shadowOf(activity).nextStartedActivity
        assertEquals(RecurringActivity::class.java.name, recurring.component!!.className)
        assertEquals("cancelmemship", recurring.getStringExtra("from"))
        assertEquals("2027-01-31", recurring.getStringExtra("EXPIRY_DATE"))
    }

    @Test
    fun renewalOffCanBeSwitchedOn() {
        backend.makePaid("M1", "Gold", "29.99", "2027-01-31", false)
        val binding = open().second.binding
        assertEquals(View.VISIBLE, binding.rlOffAutorenewal.visibility)
        assertEquals("You have turned off auto-renewal. Your membership ends on 2027-01-31.", binding.membershipRenewalOff.text.toString())
        // Switching on needs no confirmation screen. The toast shows that the answer arrived, and
        // reopening proves the backend kept it.
        binding.autoRenewalSwitchOff.isChecked = true
        waitFor("the answer") { ShadowToast.getTextOfLatestToast() == "Auto-renewal is on" }
        assertEquals(View.VISIBLE, open().second.binding.clAutoRenew.visibility)
    }

    @Test
    fun confirmingOnTheRecurringScreenTurnsRenewalOff() {
        backend.makePaid("M1", "Gold", "29.99", "2027-01-31", true)
        val intent = Intent(RuntimeEnvironment.getApplication(), RecurringActivity::class.java)
            .putExtra("from", "cancelmemship").putExtra("RENEWAL_VALUE", 0).putExtra("EXPIRY_DATE", "2027-01-31")
        val recurring = Robolectric.buildActivity(RecurringActivity::class.java, intent).setup().get()
        assertTrue(texts(recurring.window.decorView).contains("Auto-renewal will stop. Your membership stays active until 2027-01-31."))
        // Confirm is found by its text among the direct children of the first content child. Every
        // one of them must be a TextView for the cast, and exactly one must read Confirm.
        val content = recurring.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (0 until content.childCount).map { content.getChildAt(it) as TextView }.single { it.text == "Confirm" }.performClick()
        waitFor("the screen to close") { recurring.isFinishing }
        // A fresh membership screen shows the off panel, so confirming reached the backend before
        // the activity finished.
        assertEquals(View.VISIBLE, open().second.binding.rlOffAutorenewal.visibility)
    }
}
