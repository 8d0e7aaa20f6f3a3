/*
 * Two readings of one photo list. dataConvertor turns a PhotoParser body into
 * EditProfilePhotoParser, which gives PHOTOSTATUS as text and makes both fields nullable.
 */
package com.melbera.model.api.entity

/** The member's photos; PHOTOSTATUS 1 is approved, 0 under validation. */
class PhotoParser(var PHOTOS: ArrayList<PhotoData> = ArrayList()) {
    class PhotoData(var PHOTOURL: String = "", var PHOTOSTATUS: Int = 0)
}

/** The same answer as the edit-profile screen reads it, with PHOTOSTATUS as text. */
class EditProfilePhotoParser(var PHOTOS: ArrayList<PhotoData> = ArrayList()) {
    class PhotoData(var PHOTOURL: String? = null, var PHOTOSTATUS: String? = null)
}
