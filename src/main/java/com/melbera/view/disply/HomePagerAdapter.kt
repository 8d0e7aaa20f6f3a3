/*
 * Pages a card's photos, making a new ImageView for each page and removing it when the pager drops
 * that page.
 */
package com.melbera.view.disply

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide

/** A card's photos: each entry is a photo URL, or a drawable id written as a number. */
class HomePagerAdapter(private val context: Context, private val photos: ArrayList<String>) : PagerAdapter() {

    override fun getCount(): Int = photos.size

    /**
     * Each page's key object is its ImageView itself, because instantiateItem returns it.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // An entry that parses as an Int is set as a resource id; any other text goes to Glide as
        // a URL.
        val drawableId = photos[position].toIntOrNull()
        if (drawableId != null) image.setImageResource(drawableId) else Glide.with(context).load(photos[position]).into(image)
        container.addView(image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
