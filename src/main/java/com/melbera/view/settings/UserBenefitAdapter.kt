/*
 * Shows each feature string of a package as a plain TextView row in a RecyclerView, with no layout
 * file.
 */
package com.melbera.view.settings

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melbera.model.api.entity.SingleLoginParserNew

/** Lists the benefits of the member's package. */
class UserBenefitAdapter(private val context: Context, private val packageFeatures: SingleLoginParserNew.PackageFeatures?) :
    RecyclerView.Adapter<UserBenefitAdapter.BenefitHolder>() {

    class BenefitHolder(val benefit: TextView) : RecyclerView.ViewHolder(benefit)

    /**
     * A null package or feature list gives zero rows, and with no rows onBindViewHolder is not
     * called.
     */
    override fun getItemCount(): Int = packageFeatures?.FEATURES?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BenefitHolder(TextView(context))

    override fun onBindViewHolder(holder: BenefitHolder, position: Int) {
        holder.benefit.text = packageFeatures!!.FEATURES[position]
    }
}
