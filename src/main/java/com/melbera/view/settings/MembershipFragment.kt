/*
 * Shows the member's auto-renewal state and lets the user turn renewal back on or start a
 * cancellation. onCreateView inflates the binding, creates a SettingsViewModelNew, registers this
 * fragment as its observer, asks for renewal data through autoRenewalApi and wires both switches.
 * Replies come back through update as CommonResult objects. An AUTO_RENEWAL_LAND reply picks the
 * error note, the "turned off" panel or the renewal details, and stores the expiry date, package
 * name and amount. The ischeck flag is shared between update and the first switch's listener, so
 * what that switch does depends on replies already received.
 */
package com.melbera.view.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.melbera.R
import com.melbera.databinding.FragmentMembershipBinding
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.entity.MembershipSettingsParser
import com.melbera.model.api.entity.SingleLoginParserNew
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.ExceptionTrack
import com.melbera.util.RequestTypeNew
import com.melbera.view.upgrade.RecurringActivity
import com.melbera.viewmodel.settings.SettingsViewModelNew
import java.util.Observable
import java.util.Observer

class MembershipFragment : Fragment(), Observer {
    lateinit var binding: FragmentMembershipBinding
    private lateinit var accountViewModel: SettingsViewModelNew
    /**
     * Set true when the server reports RENEWALVAL 0, or when the first switch is turned off. Once
     * true, turning autoRenewalSwitch on hides errLayout and mainllAutorenew.
     */
    private var ischeck =false
    private lateinit var userBenefitAdapter: UserBenefitAdapter
    private var contactUsEmail=""
    /**
     * Filled only by a successful AUTO_RENEWAL_LAND reply. Before that reply, RecurringActivity
     * and the AUTO_RENEWAL message both get the initial value.
     */
    private var expDate = ""
    private var pkgName = ""
    private var pkgAmount = ""
    private var PACKAGEFEATURES: SingleLoginParserNew.PackageFeatures? = null
    private val exceptionTrack: ExceptionTrack = ExceptionTrack.getInstance()
    /**
     * Holds RENEWALVAL as text so it can be compared with "0" in update.
     */
    var renewalValue = ""


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_membership, container, false)
        accountViewModel = SettingsViewModelNew(activity as SettingsActivity)
        binding.viewModel = accountViewModel
        accountViewModel.addObserver(this)
        // Ties the view model to this view's lifecycle, alongside the observer link above.
        viewLifecycleOwner.lifecycle.addObserver(accountViewModel)
        // The observer is registered above before this request, so its reply can reach update.
        accountViewModel.autoRenewalApi()
        contactUsEmail = StoreSharedPrefData.INSTANCE.getPref("CONTACTEMAIL", "",context) as String

        PACKAGEFEATURES =
            ConstantsNew.getObjectPref(SingleLoginParserNew.PackageFeatures::class.java,
                "PACKAGEFEATURES"
            )

        // context!! throws if the fragment has no context. The adapter is attached to the list
        // only in update's renewal-on branch.
        userBenefitAdapter = UserBenefitAdapter(context!!, PACKAGEFEATURES)
        binding.rvYourBenefits.layoutManager = LinearLayoutManager(context)

        // Shows the auto-renewal details and tells the activity about it
        binding.rlNextRenewal.setOnClickListener {
            binding.clAutoRenew.visibility = View.GONE
            binding.mainllAutorenew.visibility = View.VISIBLE
            (activity as SettingsActivity).setAutoRenewal(true)
        }

        // Only the on state acts here, and only once ischeck is true; an off state starts the
        // cancellation flow.
        binding.autoRenewalSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked) {
                if(ischeck) {
                    binding.errLayout.visibility = View.GONE
                    binding.mainllAutorenew.visibility = View.GONE
                }

            }
            else{
                // Keep the switch on and let the recurring screen handle the cancellation
                ischeck =true
                // Setting the switch back on re-enters this listener with isChecked true. Because
                // ischeck was set just above, that pass hides errLayout and mainllAutorenew before
                // the activity starts.
                binding.autoRenewalSwitch.isChecked =true
                val intent = Intent(context, RecurringActivity::class.java)
                intent.putExtra("from","cancelmemship")
                // The renewal value is sent as an Int 0, not the stored renewalValue string.
                intent.putExtra("RENEWAL_VALUE" , 0)
                intent.putExtra("EXPIRY_DATE" , expDate)
                startActivity(intent)
                }
        }

        // Only checking the switch does anything; unchecking it has no handler here.
        binding.autoRenewalSwitchOff.setOnCheckedChangeListener{ buttonView, isChecked ->
            if(isChecked)
            {
                binding.rlOffAutorenewal.visibility = View.GONE
                binding.autoRenewalSwitchOff.isChecked = true
                // The renewal request goes to the view model; the panels below are switched at
                // once, without waiting for a reply.
                accountViewModel.turnOnAutoRenewal("1")
                binding.renewalOffTxtOff.text = "ON"
                binding.mainllAutorenew.visibility = View.VISIBLE
            }
        }

        return binding.root
    }

    /**
     * Reverses the rlNextRenewal click: it shows the summary again, hides the renewal details and
     * tells the activity that renewal details are no longer shown.
     */
    fun setLayout()
    {
        binding.clAutoRenew.visibility = View.VISIBLE
        binding.mainllAutorenew.visibility = View.GONE
        (activity as SettingsActivity).setAutoRenewal(false)

    }


    override fun update(o: Observable?, arg: Any?) {
        try {
            // Returns early when detached, because binding, resources and startActivity below need
            // an attached fragment.
            if (activity == null || !isAdded) return
            when (arg) {
                is View -> when (arg.id) {
                }
                is CommonResult -> {
                    // Only responseType 1 is parsed; any other CommonResult is ignored.
                    if (arg.responseType == 1) {
                        // settings stays null when the response is null, and the success checks
                        // below then skip all UI changes.
                        val settings = arg.response?.let {
                            RetroConnectNew.getInstance().dataConvertor(it,MembershipSettingsParser::class.java)
                        }

                        when (arg.reqType) {
                            RequestTypeNew.AUTO_RENEWAL_LAND -> {
                                binding.showProgress.visibility = View.GONE
                                // On a failed or unparsable reply, only the progress indicator is
                                // hidden.
                                if (settings != null && settings.RESPONSECODE == 1  && settings.ERRCODE == 0) {

                                    // A RENEWALFLAG of 0 shows the error note with the stored
                                    // contact e-mail instead of any renewal details.
                                    if(settings.RENEWALFLAG == 0)
                                    {
                                        binding.errLayout.visibility= View.VISIBLE
                                        val textView: TextView = binding.errLayout.findViewById(R.id.opps_txt)
                                        textView.visibility=View.GONE
                                        val noteTit:TextView = binding.errLayout.findViewById(R.id.errorNote1)
                                        val htmlString: String = noteTit.getResources().getString(R.string.renewal_error_txt,contactUsEmail)
                                        noteTit.text = ConstantsNew.fromAppHtml(htmlString)
                                        // Opens a mail app addressed to the contact e-mail
                                        noteTit.setOnClickListener{
                                            val mailto = contactUsEmail
                                            val i = Intent(Intent.ACTION_SENDTO)
                                            i.data = Uri.parse("mailto:")
                                            i.putExtra(Intent.EXTRA_EMAIL, arrayOf(mailto))
                                            startActivity(i)

                                        }

                                    }
                                    else {
                                        renewalValue = settings.RENEWALVAL.toString()
                                        // For example, RENEWALVAL 0 gives "0" and shows the off
                                        // panel, while RENEWALVAL 1 gives "1" and shows the
                                        // renewal summary with the benefits list.
                                        if (renewalValue.equals("0")) {
                                            ischeck = true
                                            binding.rlOffAutorenewal.visibility = View.VISIBLE
                                            binding.clAutoRenew.visibility = View.GONE
                                            binding.membershipRenewalOff.text =
                                                resources.getString(R.string.you_have_turned_off,settings.EXPIREDATE)
                                        } else {
                                            binding.membershipRenewal.text =
                                                resources.getString(R.string.your_membership_will_auto_renewal, settings.EXPIREDATE)
                                            binding.mainllAutorenew.visibility = View.GONE
                                            binding.clAutoRenew.visibility = View.VISIBLE
                                            binding.rvYourBenefits.adapter = userBenefitAdapter
                                        }
                                        // Stored after either branch, so the switch listener and
                                        // AUTO_RENEWAL replies later use this reply's expiry date.
                                        expDate = settings.EXPIREDATE
                                        pkgAmount = settings.PACKAGEAMOUNT
                                        pkgName = settings.PACKAGENAME

                                        binding.tvRenewalData.text = expDate
                                        binding.tvAmount.text = pkgName + " " + pkgAmount
                                        // With RENEWALFLAG 1, the off-panel text is rebuilt from
                                        // expDate whichever branch ran above. When RENEWALVAL was
                                        // 0, this repeats the same text.
                                        if (settings.RENEWALFLAG == 1) {
                                            binding.membershipRenewalOff.text =
                                                resources.getString(R.string.you_have_turned_off,expDate)
                                        }
                                    }
                                }

                            }

                            RequestTypeNew.AUTO_RENEWAL -> {
                                if (settings != null && settings.RESPONSECODE == 1  && settings.ERRCODE == 0) {
                                // RENEWALVAL 0 only sets ischeck. Any other value rewrites the
                                // renewal text with the stored expDate, which stays at its initial
                                // value if no AUTO_RENEWAL_LAND reply came first.
                                if(settings.RENEWALVAL == 0)
                                    ischeck = true
                                else
                                    binding.membershipRenewal.text =
                                        resources.getString(R.string.your_membership_will_auto_renewal, expDate)

                                    // The if/else above covers single statements, so this toast
                                    // shows for every successful AUTO_RENEWAL reply.
                                    ConstantsNew.showToastMessage(settings.MSG,context)
                                }
                            }
                        }
                    }
                }
            }
        } catch (exp: java.lang.Exception) {
            // Any exception thrown while handling a reply is logged here and swallowed, leaving
            // the UI as it was at that point.
            exceptionTrack.TrackLog(exp)
        }

    }


}
