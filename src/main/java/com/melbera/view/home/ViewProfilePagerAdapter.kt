/*
 * Supplies the pages of a ViewPager in which each page is a card for one matched profile, built
 * from the list passed to the constructor. instantiateItem inflates the card, sizes its photo area
 * from the screen width, and turns the profile's numeric codes into display text through LocalData
 * lookups and string resources. It also fills the card's text views and hands button taps to a
 * ViewProfileItemClickListener. Live cards are tracked in cardBindings: instantiateItem adds them,
 * destroyItem drops them, and setSuperChatCount walks them to refresh the chat badge.
 * setMatchesItemClickListener must run before the first tap, because the listener field is
 * lateinit and reading it earlier throws.
 */
package com.melbera.view.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melbera.R
import com.melbera.databinding.ItemCardBinding
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.entity.LocalData
import com.melbera.model.api.entity.MatchesListParser
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.AnalyticsManager
import com.melbera.util.ExceptionTrack
import com.melbera.util.MmatchApplication
import com.melbera.view.chat.ChatWindowActivity
import com.melbera.view.disply.HomePagerAdapter
import com.melbera.view.viewprofile.ViewProfileActivity

/**
 * The pager holds one page per element of matchesResultsArrayList, and each page's key object is
 * the card's root view.
 */
class ViewProfilePagerAdapter(val activity: ViewProfileActivity?, private var matchesResultsArrayList: ArrayList<MatchesListParser.MatchesValues>? = ArrayList()) : PagerAdapter() {

    lateinit var cardBinding: ItemCardBinding
    /**
     * Bindings of the cards currently attached to the pager. Entries are appended on creation and
     * removed by identity of their root view when the pager destroys the page, so
     * setSuperChatCount only touches cards that still exist.
     */
    private val cardBindings = ArrayList<ItemCardBinding>()

    private lateinit var mItemClickListener: ViewProfileItemClickListener

    private var showdemo = false

    internal var layoutInflater: LayoutInflater
    /**
     * Overwritten from the MMGENDER preference each time a card is built. It chooses the default
     * photo and the wording of the chat button.
     */
    private var memGender = ""
    private var exceptionTrack: ExceptionTrack = ExceptionTrack.getInstance()

    /**
     * Add Dots to each Profile Pic.
     */
    private fun addBottomDots(currentPage: Int, listItem: ArrayList<String>, dotLayout: LinearLayout?) {
        // One indicator per photo. The layout is emptied first so that repeated calls on page
        // changes replace the dots instead of adding to them.
        val dots = arrayOfNulls<ImageView>(listItem.size)
        dotLayout?.removeAllViews()
        for (i in dots.indices) {
            dots[i] = ImageView(activity)
            if (activity != null)
                dots[i]!!.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.circle_indicator))

            dots[i]!!.setPadding(10, 10, 10, 10)
            dotLayout?.addView(dots[i])
        }
        // currentPage must be below listItem.size, otherwise the array index throws. With three
        // photos and currentPage 1, only the middle dot gets the selected drawable.
        if (dots.isNotEmpty()) {
            if (activity != null)
                dots[currentPage]?.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.circle_indicator_selected))
        }
    }

    private fun interpolateColor(fraction: Float, startColor: Int, endColor: Int): Int {
        val startA = (startColor shr 24) and 0xff
        val startR = (startColor shr 16) and 0xff
        val startG = (startColor shr 8) and 0xff
        val startB = startColor and 0xff

        val endA = (endColor shr 24) and 0xff
        val endR = (endColor shr 16) and 0xff
        val endG = (endColor shr 8) and 0xff
        val endB = endColor and 0xff

        return (startA + (fraction * (endA - startA)).toInt() shl 24) or
                (startR + (fraction * (endR - startR)).toInt() shl 16) or
                (startG + (fraction * (endG - startG)).toInt() shl 8) or
                (startB + (fraction * (endB - startB)).toInt())
    }

    private fun transitionBackgroundColor(fraction: Float, constraintLayout: View?) {
        val startColor = activity?.let { ContextCompat.getColor(it, R.color.colorSecondaryText) }
        val endColor = activity?.let { ContextCompat.getColor(it, R.color.colorPrimaryText) }

        if (startColor != null && endColor != null) {
            val interpolatedColor = interpolateColor(fraction, startColor, endColor)
            constraintLayout?.setBackgroundColor(interpolatedColor)
        }
    }

    private fun transitionBottomSheetBackgroundColor(fraction: Float, constraintLayout: View?) {
        val startColor = activity?.let { ContextCompat.getColor(it, R.color.colorSecondaryText) }
        val endColor = activity?.let { ContextCompat.getColor(it, R.color.colorPrimaryText) }

        if (startColor != null && endColor != null) {
            val interpolatedColor = interpolateColor(fraction, startColor, endColor)
            constraintLayout?.setBackgroundColor(interpolatedColor)
        }
    }


    // Initialize the values
    init {
        layoutInflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Detaches the page and forgets its binding, so a later setSuperChatCount no longer updates
     * views that are off screen and discarded.
     */
    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
        cardBindings.removeAll { it.root === view }
    }

    override fun getCount(): Int {
        // The page count follows the list size, so the pager creates a page for every element in
        // the list.
        return matchesResultsArrayList!!.size
    }

    @SuppressLint("SetTextI18n", "WrongConstant")
    override fun instantiateItem(collection: ViewGroup, position: Int): Any {

        // Each card's listeners capture its own binding; the field keeps the most recent card.
        val cardBinding: ItemCardBinding = DataBindingUtil.inflate(
            LayoutInflater.from(activity),
            R.layout.item_card, collection, false
        )
        // The most recent card is kept in the public field and also in the live list. The list is
        // what setSuperChatCount uses.
        this.cardBinding = cardBinding
        cardBindings.add(cardBinding)
        collection.addView(cardBinding.root)

        val fullImageURLListString: ArrayList<String> = arrayListOf()

        // Card image height is 1.15 times the screen width
        val displaymetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displaymetrics)
        val width = displaymetrics.widthPixels.toDouble()
        var imageHeight = width.toInt()
        imageHeight = (imageHeight.toDouble() * 1.15).toInt()

        cardBinding.viewPager.layoutParams.height = imageHeight
        cardBinding.viewPager.requestLayout()

        cardBinding.bg.layoutParams?.height = imageHeight
        cardBinding.bg.requestLayout()

        activity?.windowManager?.defaultDisplay?.getRealMetrics(displaymetrics)

        val params = cardBinding.dailyActionChatLay.layoutParams as ConstraintLayout.LayoutParams
        // Places the chat action block 35sdp above the bottom edge of the photo area. With a
        // height of 1242 px, the top margin is 1242 minus that dimension in pixels.
        params.setMargins(0, imageHeight - activity!!.resources.getDimension(R.dimen._35sdp).toInt(), 0, 0)

        val dotsParams = cardBinding.llDots.layoutParams as ConstraintLayout.LayoutParams
        // The page dots sit 55sdp above the photo's bottom edge, so they appear above the chat
        // block.
        dotsParams.setMargins(0, imageHeight - activity.resources.getDimension(R.dimen._55sdp).toInt(), 0, 0)

        cardBinding.dailyActionChat.visibility = View.VISIBLE
        cardBinding.dailyActionInterest.visibility = View.VISIBLE
        cardBinding.dailyActionSkip.visibility = View.VISIBLE

        cardBinding.layoutIntestedClick.layoutParams.height = imageHeight
        cardBinding.layoutIntestedClick.requestLayout()

        // Both preferences are read again for every card, so a change in stored values shows on
        // cards created after it.
        showdemo = StoreSharedPrefData.INSTANCE.getPref("showdemo", true, activity) as Boolean
        memGender = StoreSharedPrefData.INSTANCE.getPref("MMGENDER", "", activity) as String

        // Interest and skip pass the page position plus this card's layoutIntestedClick and
        // imageviewLikeSkip views, so the handler can act on the tapped card.
        cardBinding.dailyActionInterest.setOnClickListener { v: View? ->
            mItemClickListener.onInterestClick(
                v,
                position,
                cardBinding.layoutIntestedClick,
                cardBinding.imageviewLikeSkip
            )
        }
        cardBinding.dailyActionSkip.setOnClickListener { v: View? ->
            mItemClickListener.onSkipClick(
                v,
                position,
                cardBinding.layoutIntestedClick,
                cardBinding.imageviewLikeSkip
            )
        }

        val matches = matchesResultsArrayList?.get(position)

        // With no photos, the list gets one entry: the default drawable's resource id as text,
        // chosen by the stored MMGENDER value rather than by the profile's own gender. Otherwise
        // it receives every URL from photourl.
        if (matches?.photo?.photocount == 0) {

            if (memGender == "F")
                fullImageURLListString.add(R.drawable.userdefaultfemale.toString())
            else
                fullImageURLListString.add(R.drawable.userdefaultmale.toString())
        } else {

            matches?.photo?.photourl?.let { fullImageURLListString.addAll(it) }
        }

        // Three different views on the card all route to the same onChatClick with this page's
        // position.
        cardBinding.dailyActionChat.setOnClickListener { v -> mItemClickListener.onChatClick(v, position) }
        cardBinding.dailyActionChatLay.setOnClickListener { v -> mItemClickListener.onChatClick(v, position) }
        cardBinding.chatCountLayout.setOnClickListener { v -> mItemClickListener.onChatClick(v, position) }
        //************************************************* Preparing Description Field for BottomSheet Starts Here *************************************************

        var religionField: String
        var heightField: String
        var locationField: String
        val nationalityField: String
        var occupationField: String
        var educationField: String
        var ethnicityField: String
        var practiceField: String
        var prayerField: String
        val eatingHabit: String
        var mStatus: String
        var maritalTime: String
        var abroad: String
        var smoke: String
        var drink: String
        var describeYouField: String?
        if (!(matches?.religious?.sect == 0)) {
            // Codes are converted to text through LocalData using the named array and the code in
            // text form. Sect code 9 then replaces the looked-up text with the other_sect string.
            religionField = LocalData.getValue(activity, 1, "SectArray", matches?.religious?.sect.toString())
            if (matches?.religious?.sect == 9) {
                religionField = activity?.getString(R.string.other_sect)!!
            }
        } else {
            religionField = LocalData.getValue(activity, 1, "SectArray", matches?.religious?.sect.toString())
        }
        heightField = LocalData.getValue(activity, 1, "HEIGHT_array", matches?.basic?.height.toString())

        // A resident status of 0 leaves locationField empty. The empty value is later checked to
        // pick the location format.
        if (!(matches?.location?.residentstatus == 0)) {
            locationField = LocalData.getValue(activity, 1, "RESIDENTSTATUSFILENAME_array", matches?.location?.residentstatus.toString())
        } else {
            locationField = ""
        }
        if (!(matches?.location?.nationality == 0)) {
            nationalityField = LocalData.getValue(activity, 1, "NATIONALITY_array", matches?.location?.nationality.toString())
        } else {
            nationalityField = activity?.getString(R.string.not_country_of_origin)!!
        }
        // Free-text occupation is used only when occupationindetail is non-empty and the code is
        // 999. Otherwise code 0 gives not_profession and any other code is looked up.
        occupationField = if (!matches?.professional?.occupationindetail.equals("")
            && matches?.professional?.occupation == 999
        ) {
            matches?.professional?.occupationindetail.toString()
        } else {
            if (!(matches?.professional?.occupation == 0)) {
                LocalData.getValue(
                    activity,
                    1,
                    "OCCUPATION_array",
                    matches?.professional?.occupation.toString()
                )
            } else {
                activity?.getString(R.string.not_profession)!!
            }
        }
        // Applied after the branch above, so code 32 always shows other_profession, whatever the
        // lookup returned.
        if (matches?.professional?.occupation == 32) {
            occupationField = activity?.getString(R.string.other_profession)!!
        }

        educationField = if (!(matches?.professional?.education == 0)) {
            LocalData.getValue(activity, 1, "EDUCATION_array", matches?.professional?.education.toString())
        } else {
            activity?.getString(R.string.not_education)!!
        }
        // Same override pattern as occupation: code 10 replaces the looked-up education text with
        // other_education.
        if (matches?.professional?.education == 10) {
            educationField = activity?.getString(R.string.other_education)!!
        }
        ethnicityField = if (!(matches?.family?.ethnicity == 0)) {
            LocalData.getValue(activity, 1, "ETHNICITY_array", matches?.family?.ethnicity.toString())
        } else {
            activity?.getString(R.string.not_ethnicity)!!
        }
        // Ethnicity code 10 likewise ends as other_ethnicity.
        if (matches?.family?.ethnicity == 10) {
            ethnicityField = activity?.getString(R.string.other_ethnicity)!!
        }
        practiceField = if (!(matches?.religious?.practicereligion == 0)) {
            LocalData.getValue(activity, 1, "PRACTICEOFRELIGION_array", matches?.religious?.practicereligion.toString())
        } else {
            activity?.getString(R.string.not_religious_practice)!!
        }

        prayerField = if (!(matches?.religious?.readquran == 0)) {
            LocalData.getValue(activity, 1, "PRAYERFREQUENCY_array", matches?.religious?.readquran.toString())
        } else {
            activity?.getString(R.string.not_prayer_frequency)!!
        }
        // Codes 1, 2, 6 and 7 replace the looked-up prayer text with fixed strings. Other non-zero
        // codes keep the lookup, and 0 keeps not_prayer_frequency.
        when (matches?.religious?.readquran) {
            1 -> prayerField = activity?.getString(R.string.prays_everyday)!!

            2 -> {
                prayerField = activity?.getString(R.string.pray_sometime)!!
            }

            7 -> {
                prayerField = activity?.getString(R.string.prays_usually)!!
            }
            6 -> {
                prayerField = activity?.getString(R.string.never_prays)!!
            }
        }

        // The result depends only on whether the code is 0, 1 or something else: 0 gives
        // not_eating_habit, 1 gives eats_halal, and any other value gives does_not_eats_halal.
        eatingHabit = if ((matches?.basic?.eatinghabits == 0)) {
            activity?.getString(R.string.not_eating_habit)!!
        } else {
            LocalData.getValue(
                activity,
                1,
                "EatingHabitsArray",
                matches?.basic?.eatinghabits.toString()
            )
            if (matches?.basic?.eatinghabits == 1) {
                activity?.getString(R.string.eats_halal)!!
            } else {
                activity?.getString(R.string.does_not_eats_halal)!!
            }
        }

        mStatus = if ((matches?.basic?.maritalstatus == 0)) {
            activity?.getString(R.string.not_marital_status)!!
        } else {
            LocalData.getValue(
                activity,
                1,
                "MARITALSTATUS_array",
                matches?.basic?.maritalstatus.toString()
            )
        }
        // seekmrg is text here. Empty or "0" gives not_preferred_marriage_time, and any other
        // value is looked up. The when below then replaces "1" to "4" with fixed strings, so for
        // example "3" shows three_four_years.
        maritalTime = if (!matches?.otherinfo?.seekmrg.equals("")
            && !matches?.otherinfo?.seekmrg.equals("0")
        ) {
            LocalData.getValue(
                activity,
                1,
                "WANTTOGETMARRIED_array",
                matches?.otherinfo?.seekmrg.toString()
            )
        } else {
            activity?.getString(R.string.not_preferred_marriage_time)!!
        }
        when (matches?.otherinfo?.seekmrg) {
            "1" -> {
                maritalTime = activity?.getString(R.string.as_soon_as_possible)!!
            }
            "2" -> {
                maritalTime = activity?.getString(R.string.one_two_years)!!
            }
            "3" -> {
                maritalTime = activity?.getString(R.string.three_four_years)!!
            }
            "4" -> {
                maritalTime = activity?.getString(R.string.four_plus_years)!!
            }
        }
        // The text comes from the when, not from the lookup. Relocate code 1 gives
        // willing_to_move_aboard, 3 gives not_willing_to_move_abroad, any other non-zero code
        // gives may_move_abroad, and 0 gives not_willingness_to_move_abroad.
        abroad = if (!(matches?.location?.relocate == 0)) {
            LocalData.getValue(
                activity,
                1,
                "WILLINGTOMOVEABROAD_array",
                matches?.location?.relocate.toString()
            )
            when (matches?.location?.relocate) {
                1 -> {
                    activity?.getString(R.string.willing_to_move_aboard)!!
                }
                3 -> {
                    activity?.getString(R.string.not_willing_to_move_abroad)!!
                }
                else -> {
                    activity?.getString(R.string.may_move_abroad)!!
                }
            }
        } else {
            activity?.getString(R.string.not_willingness_to_move_abroad)!!
        }
        // Smoking code 1 gives smokes, 2 gives does_not_smoke, any other non-zero code gives
        // smokes_occasionally, and 0 gives not_smoking_habit.
        smoke = if (!(matches?.basic?.smokinghabits == 0)) {
            LocalData.getValue(
                activity,
                1,
                "SmokeHabitsArray",
                matches?.basic?.smokinghabits.toString()
            )
            when (matches?.basic?.smokinghabits) {
                1 -> {
                    activity?.getString(R.string.smokes)!!
                }
                2 -> {
                    activity?.getString(R.string.does_not_smoke)!!
                }
                else -> {
                    activity?.getString(R.string.smokes_occasionally)!!
                }
            }
        } else {
            activity?.getString(R.string.not_smoking_habit)!!
        }
        // Drinking code 1, 2 and 3 each have their own string, any other non-zero code gives
        // drinks_socially, and 0 gives not_drinking_habit.
        drink = if (!(matches?.basic?.drinkinghabits == 0)) {
            LocalData.getValue(
                activity,
                1,
                "DrinkHabitsArray",
                matches?.basic?.drinkinghabits.toString()
            )
            when (matches?.basic?.drinkinghabits) {
                1 -> {
                    activity?.getString(R.string.drinks_alcohol)!!
                }
                2 -> {
                    activity?.getString(R.string.does_not_drink_alcohol)!!
                }
                3 -> {
                    activity?.getString(R.string.drinks_occasionally)!!
                }
                else -> {
                    activity?.getString(R.string.drinks_socially)!!
                }
            }
        } else {
            activity?.getString(R.string.not_drinking_habit)!!
        }

        //************************************* Describe You Starts Here ********************************************************************************
        describeYouField = if (matches?.aboutme?.profiledescription.equals("")) {
            // An empty profile description is replaced with a placeholder chosen by the profile's
            // own gender field, "F" or otherwise.
            if (matches?.basic?.gender.equals("F")) {
                activity?.getString(R.string.about_desc_female)!!
            } else {
                activity?.getString(R.string.about_desc_male)!!
            }
        } else {
            matches?.aboutme?.profiledescription
        }

        //************************************* Online Status, Premium, Name And Age Starts Here ********************************************************************************

        if (matches?.otherinfo?.onlinestatus == 1) {
            cardBinding.imageViewOnlineStatus.visibility = View.VISIBLE
        } else {
            cardBinding.imageViewOnlineStatus.visibility = View.GONE
        }

        val entryType = matches?.otherinfo?.entrytype
        // Only an entry type of exactly "P" shows the premium icon.
        if (entryType != null && entryType.equals("P")) {
            cardBinding.textViewPremiumIcon.visibility = View.VISIBLE
        } else {
            cardBinding.textViewPremiumIcon.visibility = View.GONE
        }

        val nameLength: Int = matches?.basic?.name?.length!!

        // Names longer than 25 characters are cut to their first 25 before formatting with the
        // name1 template. For example, a 30-character name loses its last 5 characters. Shorter
        // names use the plain template with the full name and age.
        if (nameLength > 25) {
            val name1 = matches?.basic?.name?.substring(0, 25).toString()
            cardBinding.textViewName.text = activity!!.resources.getString(
                R.string.bottom_sheet_profile_name1,
                name1, matches?.basic?.age
            )
        } else {
            cardBinding.textViewName.text = activity!!.resources.getString(
                R.string.bottom_sheet_profile_name,
                matches?.basic?.name,
                matches?.basic?.age
            )
        }

        cardBinding.textViewName.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

        //************************************* location And NationalityFields Starts Here ********************************************************************************

        val city = matches?.location?.city
        val country = matches?.location?.country
        val cityEmpty = city.equals("")
        val countryEmpty = country.equals("")
        // Picks a template by which location parts exist. City and country present with no
        // resident status gives four fields. Only country with no status gives three fields. Only
        // country with a status gives country plus status. Any other case with at least one part
        // gives all five fields. With neither part, only religion and height are shown.
        if (!cityEmpty || !countryEmpty) {
            if (!cityEmpty && !countryEmpty && locationField == "") {

                cardBinding.textViewProfileDetails.text = activity!!.resources.getString(
                    R.string.bottom_sheet_four_fields,
                    religionField,
                    heightField,
                    city,
                    country
                )
            } else {
                if (cityEmpty && !countryEmpty && locationField == "") {

                    cardBinding.textViewProfileDetails.text = activity!!.resources.getString(
                        R.string.bottom_sheet_three_fields,
                        religionField,
                        heightField,
                        country
                    )
                } else {
                    if (cityEmpty && !countryEmpty && locationField != "") {

                        cardBinding.textViewProfileDetails.text = activity!!.resources.getString(
                            R.string.bottom_sheet_four_residentStatus_fields,
                            religionField,
                            heightField,
                            country,
                            locationField
                        )
                    } else {
                        cardBinding.textViewProfileDetails.text = activity!!.resources.getString(
                            R.string.bottom_sheet_five_fields,
                            religionField,
                            heightField,
                            city,
                            country,
                            locationField
                        )
                    }
                }
            }
        } else {
            cardBinding.textViewProfileDetails.text = activity!!.resources.getString(
                R.string.bottom_sheet_two_fields,
                religionField,
                heightField
            )
        }
        //************************************* Qualification And OccupationFields Starts Here ********************************************************************************

        cardBinding.textViewQualification.text = activity!!.resources.getString(
            R.string.bottom_sheet_four_fields,
            occupationField,
            educationField,
            nationalityField,
            ethnicityField
        )

        //************************************* Practice And PrayerFields Starts Here ********************************************************************************

        cardBinding.textViewMarriageInfo.text = activity!!.resources.getString(
            R.string.bottom_sheet_three_fields,
            practiceField,
            prayerField,
            eatingHabit
        )

        //************************************* MSTATUS And MarriageDetails Starts Here ********************************************************************************

        cardBinding.textViewMarriageDetails.text = activity!!.resources.getString(
            R.string.bottom_sheet_two_fields,
            mStatus,
            maritalTime
        )

        // Relocation is the only detail set directly, without a format template.
        cardBinding.textViewRelocate.text = abroad

        cardBinding.textViewDrinkingHabits.text = activity.resources.getString(
            R.string.bottom_sheet_two_fields,
            drink,
            smoke
        )

        //************************************* AboutYou Binding with DataBinding Starts Here ********************************************************************************

        cardBinding.textViewAboutMeDesc.text = describeYouField

        // Opens the chat screen for this profile. The bundle carries the partner's id, name, age
        // and first photo, and it is passed both as intent extras and as the startActivity options
        // argument.
        cardBinding.chather.setOnClickListener {
            val bundle = Bundle()
            bundle.putString(ConstantsNew.KEY_PARTNER_ID, matches?.basic?.id)
            bundle.putString(ConstantsNew.KEY_PARTNER_NAME, matches?.basic?.name)
            // The first photo URL, or none for a profile without photos.
            bundle.putString(ConstantsNew.KEY_PARTNER_IMAGE, matches?.photo?.photourl?.firstOrNull())
            bundle.putString(ConstantsNew.KEY_PARTNER_AGE, matches?.basic?.age)
            bundle.putString("FromPage", "homefrag")

            val intent = Intent(MmatchApplication.getContext(), ChatWindowActivity::class.java)
            intent.putExtras(bundle)
            cardBinding.root.context.startActivity(intent, bundle)
            // An analytics event is sent after the chat screen is started.
            AnalyticsManager.sendEvent(cardBinding.root.context, "SuperChat", "Chat:mutual", "Initiate Chat")
        }

        // When opened from the chat window, the card hides skip, chat and interest and shows a
        // single chat button instead. The button says chat_with_her only when the stored gender is
        // "M", and chat_with_him otherwise.
        if (activity.fromPage == "ChatWindow") {
            cardBinding.dailyActionSkip.visibility = View.GONE
            cardBinding.dailyActionChat.visibility = View.GONE
            cardBinding.dailyActionInterest.visibility = View.GONE
            cardBinding.chather.visibility = View.VISIBLE
            cardBinding.chather.text = if (memGender == "M")
                activity.getString(R.string.chat_with_her)
            else
                activity.getString(R.string.chat_with_him)

            // Recomputes the same width × 1.15 height to place the chat button 30sdp above the
            // bottom edge of the photo area.
            val displaymetrics1 = DisplayMetrics()
            activity.windowManager?.defaultDisplay?.getMetrics(displaymetrics1)
            val width = displaymetrics1.widthPixels.toDouble()
            var imageHeight = width.toInt()
            imageHeight = (imageHeight.toDouble() * 1.15).toInt()
            val params = cardBinding.chather.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(0, imageHeight - activity.resources.getDimension(R.dimen._30sdp).toInt(), 0, 0)
        } else {
            cardBinding.dailyActionSkip.visibility = View.VISIBLE
            cardBinding.dailyActionChat.visibility = View.VISIBLE
            cardBinding.dailyActionInterest.visibility = View.VISIBLE
        }

        // Each card gets its own inner photo pager adapter over the URL list built above.
        val homePagerAdapter = HomePagerAdapter(activity, fullImageURLListString)
        cardBinding.viewPager.adapter = homePagerAdapter

        // Dots are drawn only for two or more photos. A single photo shows no indicator.
        if (fullImageURLListString.size > 1) {
            addBottomDots(0, fullImageURLListString, cardBinding.llDots)
        }

        cardBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Redraws all dots on each photo change so that only the selected index is
                // highlighted.
                addBottomDots(position, fullImageURLListString, cardBinding.llDots)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        val vto = cardBinding.bottomSheet.viewTreeObserver
        // The isAlive check matters because adding a listener to a dead ViewTreeObserver throws
        // IllegalStateException. The listener removes itself on its first layout pass, so it runs
        // at most once.
        vto.takeIf { it.isAlive }?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            @SuppressLint("ObsoleteSdkInt")
            override fun onGlobalLayout() {
                cardBinding.bottomSheet.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })

        val rewardChat  = StoreSharedPrefData.INSTANCE.getPref("REWARDCHAT", 0, MmatchApplication.getContext()) as Int
        // The badge is hidden when the stored count is 0 and shows the number otherwise.
        // setSuperChatCount applies the same rule later to every live card.
        if (rewardChat==0) {
            cardBinding.chatCountLayout.visibility = View.GONE
        }
        else
        {
            cardBinding.chatCountLayout.visibility = View.VISIBLE
            cardBinding.chatCount.text = rewardChat.toString()
        }

        val spaceParams = cardBinding.space.layoutParams as ConstraintLayout.LayoutParams
        // Pushes the spacer 170sdp down from its constraint, on every card regardless of screen
        // size.
        spaceParams.setMargins(0,(activity.resources.getDimension(R.dimen._170sdp)).toInt(),0,0)

        cardBinding.slideLeft.visibility = View.GONE
        cardBinding.slideRight.visibility = View.GONE

        return cardBinding.root
    }

    /**
     * Implemented by the host, which receives the page position with each tap. Interest and skip
     * also receive the tapped card's overlay views.
     */
    interface ViewProfileItemClickListener {
        fun onInterestClick(v: View?, position: Int, layoutIntestedClick: ConstraintLayout?, imageviewLikeSkip: ImageView?)

        fun onSkipClick(v: View?, position: Int, layoutIntestedClick: ConstraintLayout?, imageviewLikeSkip: ImageView?)

        fun onChatClick(v: View?, position: Int)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Keys are the root views returned by instantiateItem, so reference identity is enough to
        // match a page.
        return view === `object`
    }

    fun setMatchesItemClickListener(listener: ViewProfileItemClickListener) {
        mItemClickListener = listener
    }

    /**
     * This updates the badge on every card that the pager holds.
     */
    fun setSuperChatCount()
    {
        // Reads the preference once and applies it to each live card, so cards already on screen
        // show a new count without being rebuilt.
        val rewardChat  = StoreSharedPrefData.INSTANCE.getPref("REWARDCHAT", 0, MmatchApplication.getContext()) as Int
        for (cardBinding in cardBindings) {
            if (rewardChat==0) {
                cardBinding.chatCountLayout.visibility = View.GONE
            }
            else
            {
                cardBinding.chatCountLayout.visibility = View.VISIBLE
                cardBinding.chatCount.text = rewardChat.toString()
            }
        }
    }
}
