/*
 * Holds the membership layout's root and its views, each looked up by id once when the binding is
 * built, plus a settable view model. The renewal views come in pairs, one set with an Off suffix,
 * such as membershipRenewal and membershipRenewalOff, or the two CompoundButton switches.
 */
package com.melbera.databinding

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melbera.R
import com.melbera.viewmodel.settings.SettingsViewModelNew

/** The binding that data binding makes from fragment_membership, with the views the app uses. */
class FragmentMembershipBinding(val root: View) {
    /**
     * Not a view: it stays null until a caller assigns it, and the binding itself never reads it.
     */
    var viewModel: SettingsViewModelNew? = null
    val showProgress: View = root.findViewById(R.id.showProgress)
    val clAutoRenew: View = root.findViewById(R.id.clAutoRenew)
    val membershipRenewal: TextView = root.findViewById(R.id.membershipRenewal)
    val rlNextRenewal: View = root.findViewById(R.id.rlNextRenewal)
    val rvYourBenefits: RecyclerView = root.findViewById(R.id.rvYourBenefits)
    val mainllAutorenew: View = root.findViewById(R.id.mainllAutorenew)
    val tvRenewalData: TextView = root.findViewById(R.id.tvRenewalData)
    val tvAmount: TextView = root.findViewById(R.id.tvAmount)
    val renewalOffTxtOff: TextView = root.findViewById(R.id.renewalOffTxtOff)
    val autoRenewalSwitch: CompoundButton = root.findViewById(R.id.autoRenewalSwitch)
    val rlOffAutorenewal: View = root.findViewById(R.id.rlOffAutorenewal)
    val membershipRenewalOff: TextView = root.findViewById(R.id.membershipRenewalOff)
    val autoRenewalSwitchOff: CompoundButton = root.findViewById(R.id.autoRenewalSwitchOff)
    val errLayout: View = root.findViewById(R.id.errLayout)
}
