/*
 * Exercises the photo grid through PhotoActivity and EditProfileActivity against the stub backend,
 * for members with two photos, no photos and a pending photo. open waits until the grid has all
 * SLOTS entries. pick drives the add dialog and returns a file uri as the gallery's answer, and
 * delete clicks a slot's delete button. The checks read the screens' companion lists and
 * Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT, which outlive each activity, so later steps see what
 * earlier ones left.
 */
package com.melbera.view.photo

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.melbera.AppTest
import com.melbera.R
import com.melbera.util.Constants
import com.melbera.view.editprofile.EditProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class PhotoTest : AppTest() {
    /**
     * Empty slots hold drawable ids as strings, so these compare directly with list entries.
     */
    private val empty = R.drawable.no_photo.toString()
    private val emptyMain = R.drawable.no_photo_pp.toString()

    private fun <T : PhotoGridActivity> open(screen: Class<T>): T {
        val activity = Robolectric.buildActivity(screen).setup().get()
        // onCreate clears the list, so it has SLOTS entries only after the server's answer has
        // padded it.
        waitFor("the photos") { activity.slots.size == PhotoGridActivity.SLOTS }
        idleFor(100)
        return activity
    }

    private fun slot(activity: Activity, position: Int): View =
        activity.findViewById<RecyclerView>(R.id.photoGrid).findViewHolderForAdapterPosition(position)!!.itemView

    private fun url(name: String) = "http://localhost:${backend.port()}/photo/$name.png"

    private fun pick(activity: Activity, position: Int) {
        slot(activity, position).findViewById<View>(R.id.imageView).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The slot ends up with this uri's path, /sdcard/me.jpg, as the test below checks.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("file:///sdcard/me.jpg")))
        idleFor(100)
    }

    private fun delete(activity: Activity, position: Int) = slot(activity, position).findViewById<View>(R.id.deletePhoto).performClick()

    @Test
    fun photoSlotsShowPhotosPendingOverlaysAndEmptyMarkers() {
        val activity = open(PhotoActivity::class.java)
        // M1 has two server photos. Slot 0 is filled, so all four empty slots hold no_photo.
        assertEquals(listOf(url("m1-1"), url("m1-2"), empty, empty, empty, empty), PhotoActivity.photoList)
        assertEquals(View.GONE, slot(activity, 0).findViewById<View>(R.id.photoUnderValidLayout2).visibility)
        // Only the second photo shows the pending overlay.
        assertEquals(View.VISIBLE, slot(activity, 1).findViewById<View>(R.id.photoUnderValidLayout2).visibility)
        assertEquals(View.GONE, slot(activity, 2).findViewById<View>(R.id.deletePhoto).visibility)

        pick(activity, 3)
        assertEquals("/sdcard/me.jpg", PhotoActivity.photoList[3])
        // One file path in the list turns the submit button colorAccent.
        assertEquals(activity.getColor(R.color.colorAccent),
            (activity.findViewById<View>(R.id.submitButton).background as ColorDrawable).color)

        // F2 has no photos, so slot 0 gets the main placeholder.
        login("F2", "F")
        val noPhotos = open(PhotoActivity::class.java)
        assertEquals(listOf(emptyMain, empty, empty, empty, empty, empty), PhotoActivity.photoList)
        assertEquals(R.drawable.no_photo_pp, shadowOf(slot(noPhotos, 0).findViewById<ImageView>(R.id.imageView).drawable).createdFromResId)
    }

    @Test
    fun photoDeleteFollowsTheRules() {
        var activity = open(PhotoActivity::class.java)
        delete(activity, 1)
        // The slot empties at once, before the server answers.
        assertEquals(empty, PhotoActivity.photoList[1])
        assertEquals(5, Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT)
        // Polls by reopening the screen until the server's list no longer has the photo.
        waitFor("the photo deleted at the server") { open(PhotoActivity::class.java).slots[1] == empty }
        activity = open(PhotoActivity::class.java)
        assertEquals(listOf(url("m1-1"), empty, empty, empty, empty, empty), PhotoActivity.photoList)
        // With one photo left, deleting it is refused with a toast and the slot keeps its URL.
        delete(activity, 0)
        assertEquals("You cannot delete your only profile photo.", ShadowToast.getTextOfLatestToast())
        assertEquals(url("m1-1"), PhotoActivity.photoList[0])

        login("F2", "F")
        open(EditProfileActivity::class.java)
        activity = open(PhotoActivity::class.java)
        // For F2, picking a photo into slot 0 and then deleting it leaves the limit at 6.
        pick(activity, 0)
        delete(activity, 0)
        assertEquals(6, Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT)
    }

    @Test
    fun editProfilePhotosFollowTheRules() {
        var activity = open(EditProfileActivity::class.java)
        assertEquals(View.VISIBLE, slot(activity, 1).findViewById<View>(R.id.photoUnderValidLayout2).visibility)
        delete(activity, 0)
        assertEquals(activity.getString(R.string.deletePhotoErrorMsg1), ShadowToast.getTextOfLatestToast())
        delete(activity, 1)
        assertEquals(5, Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT)
        // deletePhotoSucessAction sets the limit again when the server's answer arrives.
        Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT = 0
        // Resetting to 0 first makes the poll wait for the answer instead of passing on the 5 that
        // was already there.
        waitFor("the delete's answer") { Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT == 5 }
        assertEquals(empty, EditProfileActivity.photoListep[1])
        activity = open(EditProfileActivity::class.java)
        assertEquals(listOf(url("m1-1"), empty, empty, empty, empty, empty), EditProfileActivity.photoListep)
        delete(activity, 0)
        assertEquals(activity.getString(R.string.deletePhotoErrorMsg2), ShadowToast.getTextOfLatestToast())

        // F3's only photo is pending, as the first overlay shows, and deleting it gives the third
        // message.
        login("F3", "F")
        activity = open(EditProfileActivity::class.java)
        assertEquals(View.VISIBLE, slot(activity, 0).findViewById<View>(R.id.photoUnderValidLayout).visibility)
        delete(activity, 0)
        assertEquals(activity.getString(R.string.deletePhotoErrorMsg3), ShadowToast.getTextOfLatestToast())
    }
}
