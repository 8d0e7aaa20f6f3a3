/*
 * Drives a three-column grid of SLOTS photo slots. onCreate clears the subclass's list, binds it
 * to a RecyclerAdapter and asks the server for the stored member's photos. The answer reaches the
 * subclass through onPhotos, then fills the list with photo URLs padded with placeholder ids. A
 * gallery pick overwrites the slot that pickedSlot names with the image's file path. Delete
 * requests use the same listener, and onReceiveResult tells the two kinds of answer apart by
 * request code.
 */
package com.melbera.view.photo

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melbera.R
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.NetRequestListenerNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.UrlParserNew
import com.melbera.model.api.entity.ApiInterface
import com.melbera.model.api.entity.PhotoParser
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.RequestTypeNew
import retrofit2.Response

/**
 * The photo grid that PhotoActivity and EditProfileActivity share: the member's photos from the
 * server in SLOTS slots (empty ones hold the no_photo_pp id for slot 0, else no_photo, as numbers),
 * the add-photo dialog and the delete call.
 */
abstract class PhotoGridActivity : FragmentActivity(), NetRequestListenerNew {
    /** The screen's photo list, which its RecyclerAdapter holds. */
    abstract val slots: ArrayList<String>
    lateinit var adapter: RecyclerAdapter
    /**
     * Null when no Retrofit instance is available, and every call below is then skipped through
     * ?.let.
     */
    private val retroApiCall = RetroConnectNew.getInstance().retrofit()?.create(ApiInterface::class.java)
    /**
     * Read on each use, so a member id stored after the activity was created still applies.
     */
    private val matriID get() = StoreSharedPrefData.INSTANCE.getPref("MMMATRI", "", this) as String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo)
        // Clearing before the adapter is bound keeps entries left by an earlier screen from
        // showing until the server answers.
        slots.clear()
        adapter = RecyclerAdapter(this, slots)
        val grid = findViewById<RecyclerView>(R.id.photoGrid)
        grid.layoutManager = GridLayoutManager(this, 3)
        grid.adapter = adapter
        retroApiCall?.getPhotos(matriID)?.let { RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.PHOTO_LIST) }
    }

    /** Keeps the server's photos (the parsed answer, and the response it came in) in the screen's own data and count. */
    abstract fun onPhotos(response: Response<*>, photos: ArrayList<PhotoParser.PhotoData>)

    /** The slot that a photo picked from the gallery fills. */
    abstract fun pickedSlot(): Int

    open fun onPhotoDeleted() {}

    fun openDialog(option: String) {
        // "addPhotoOption", the one dialog the grid opens, offers a photo from the gallery.
        AlertDialog.Builder(this).setTitle(R.string.add_photo)
            .setItems(arrayOf(getString(R.string.choose_from_gallery))) { _, _ ->
                startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), PICK_PHOTO)
            }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Other request codes, a cancelled pick and a result without a uri change nothing.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || uri == null) return
        slots[pickedSlot()] = contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uri.path!!
        adapter.notifyDataSetChanged()
    }

    fun deletePhoto(path: String) {
        // The path is the request's parameter. The slot itself is not touched here, and
        // onPhotoDeleted runs once the server answers.
        retroApiCall?.deletePhoto(matriID, UrlParserNew.getAPIParam(RequestTypeNew.PHOTO_DELETE, arrayOf(path)))
            ?.let { RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.PHOTO_DELETE) }
    }

    override fun onReceiveResult(code: Int, response: Response<*>, apiurl: String) {
        // Delete answers stop here, and every other code is read as a photo list.
        if (code == RequestTypeNew.PHOTO_DELETE) return onPhotoDeleted()
        val photos = RetroConnectNew.getInstance().dataConvertor(response, PhotoParser::class.java)!!.PHOTOS
        // onPhotos runs before the list is rebuilt, so the subclass gets the parsed photos while
        // slots still holds the old entries.
        onPhotos(response, photos)
        slots.clear()
        photos.mapTo(slots) { it.PHOTOURL }
        // Example: two server photos give [url1, url2] plus four no_photo ids. With none, slot 0
        // gets no_photo_pp and slots 1 to 5 get no_photo. A list already of SLOTS or more entries
        // is left as it is.
        while (slots.size < SLOTS)
            slots.add((if (slots.isEmpty()) R.drawable.no_photo_pp else R.drawable.no_photo).toString())
        adapter.notifyDataSetChanged()
    }

    override fun onReceiveError(code: Int, errorMessage: String, apiurl: String) {
        // Failures of both the list and the delete call end as a toast only, and the slots keep
        // their contents.
        ConstantsNew.showToastMessage(errorMessage, this)
    }

    companion object {
        const val SLOTS = 6
        private const val PICK_PHOTO = 1
    }
}
