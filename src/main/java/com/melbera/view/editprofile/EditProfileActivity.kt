/*
 * Fills PhotoGridActivity's hooks for edit profile and keeps its slot list and photo data in
 * companion fields shared by every instance. A photo answer is read again as
 * EditProfilePhotoParser and its count is kept. A delete first records the position, which the
 * delete answer then hands to the adapter.
 */
package com.melbera.view.editprofile

import com.melbera.R
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.entity.EditProfilePhotoParser
import com.melbera.model.api.entity.PhotoParser
import com.melbera.view.photo.PhotoGridActivity
import retrofit2.Response

/** The photo part of edit profile, with the delete rules of RecyclerAdapter. */
class EditProfileActivity : PhotoGridActivity() {
    override val slots get() = photoListep
    private var deletePosition = 0

    override fun onPhotos(response: Response<*>, photos: ArrayList<PhotoParser.PhotoData>) {
        photoWithDataEp = RetroConnectNew.getInstance().dataConvertor(response, EditProfilePhotoParser::class.java)!!.PHOTOS
        photoApiPhotoCount = photos.size
    }

    // A picked photo fills the first empty slot.
    override fun pickedSlot(): Int =
        photoListep.indexOfFirst { it == R.drawable.no_photo_pp.toString() || it == R.drawable.no_photo.toString() }

    fun callPhotoDeleteAPI(photo: String, position: Int) {
        // Must be set before deletePhoto, because onPhotoDeleted reads it when the answer comes
        // back.
        deletePosition = position
        deletePhoto(photo)
    }

    override fun onPhotoDeleted() = adapter.deletePhotoSucessAction(deletePosition)

    companion object {
        var photoListep = ArrayList<String>()
        var photoWithDataEp = ArrayList<EditProfilePhotoParser.PhotoData>()

        @JvmField
        var photoApiPhotoCount = 0
    }
}
