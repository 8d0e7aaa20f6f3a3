/*
 * Fits the shared photo grid to the member's own photo screen, keeping its list, server data and
 * counts in companion fields that outlive one activity and that other code reads. The base class
 * fills photoList from the server and calls onPhotos first. A gallery pick fills the slot in
 * holderPosition, and after each pick the submit button is recoloured by counting slots that hold
 * file paths.
 */
package com.melbera.view.photo

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.melbera.R
import com.melbera.model.api.entity.PhotoParser
import retrofit2.Response

/** The member's photos, with the add and delete rules of RecyclerAdapter. */
class PhotoActivity : PhotoGridActivity() {
    /**
     * Returns the companion list itself, so every PhotoActivity shares one list, which the base
     * class clears in onCreate.
     */
    override val slots get() = photoList

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Count 0 starts the button grey (colorSecondaryText) until a picked photo arrives.
        setSubmitButtonColor(0)
    }

    override fun onPhotos(response: Response<*>, photos: ArrayList<PhotoParser.PhotoData>) {
        photoWithData = photos
        enlargePhotoApiPhotoCount = photos.size
    }

    /**
     * A pick fills whatever slot holderPosition holds when the result comes back.
     */
    override fun pickedSlot(): Int = holderPosition

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picked photos are stored as file paths, server photos as URLs.
        setSubmitButtonColor(photoList.count { it.startsWith("/") })
    }

    /** The submit button is coloured while there is a photo to submit. */
    fun setSubmitButtonColor(count: Int) {
        findViewById<View>(R.id.submitButton).setBackgroundColor(
            ContextCompat.getColor(this, if (count > 0) R.color.colorAccent else R.color.colorSecondaryText))
    }

    fun callPhotoDeleteAPI(photo: String) = deletePhoto(photo)

    companion object {
        var photoList = ArrayList<String>()
        var photoWithData = ArrayList<PhotoParser.PhotoData>()
        var enlargePhotoApiPhotoCount = 0
        var holderPosition = 0
    }
}
