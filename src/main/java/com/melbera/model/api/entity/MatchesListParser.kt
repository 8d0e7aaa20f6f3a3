/*
 * Gives the JSON shape of a matches answer: a list of MatchesValues, each grouping one profile's
 * fields by section. Every parameter has a default, so Gson leaves any field missing from the JSON
 * at that default.
 */
package com.melbera.model.api.entity

/** Matches, or the one profile asked for; OFFERTIME is the seconds left of a free member's offer. */
class MatchesListParser(
    var RESPONSECODE: Int = 0,
    var ERRCODE: Int = 0,
    var OFFERTIME: Long = 0,
    var MATCHES: ArrayList<MatchesValues> = ArrayList()
) {
    /**
     * Sections are nullable, so readers such as CustomPagerAdapter reach them with safe calls.
     */
    class MatchesValues(
        var basic: Basic? = Basic(),
        var religious: Religious? = Religious(),
        var location: Location? = Location(),
        var professional: Professional? = Professional(),
        var family: Family? = Family(),
        var aboutme: AboutMe? = AboutMe(),
        var otherinfo: OtherInfo? = OtherInfo(),
        var photo: Photo? = Photo()
    )

    class Basic(
        var id: String = "",
        var name: String? = null,
        var age: String = "",
        var gender: String = "",
        var height: Int = 0,
        var maritalstatus: Int = 0,
        var eatinghabits: Int = 0,
        var smokinghabits: Int = 0,
        var drinkinghabits: Int = 0
    )

    class Religious(var sect: Int = 0, var practicereligion: Int = 0, var readquran: Int = 0)

    class Location(
        var city: String = "",
        var country: String = "",
        var residentstatus: Int = 0,
        var nationality: Int = 0,
        var relocate: Int = 0
    )

    class Professional(var occupation: Int = 0, var occupationindetail: String = "", var education: Int = 0)

    class Family(var ethnicity: Int = 0)

    class AboutMe(var profiledescription: String = "")

    /**
     * CustomPagerAdapter shows the online dot only for onlinestatus 1 and the premium icon only
     * for entrytype P.
     */
    class OtherInfo(var onlinestatus: Int = 0, var entrytype: String = "", var seekmrg: String = "")

    /**
     * A photocount of 0 makes CustomPagerAdapter show a gender default image and ignore photourl.
     */
    class Photo(var photocount: Int = 0, var photourl: ArrayList<String> = ArrayList())
}
