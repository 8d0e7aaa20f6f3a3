package com.melbera.model.api

import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.RequestTypeNew

/**
 * Turns a request type into form fields and node API paths: paramNames lists each type's field
 * names in order, and paths gives its first path segment. Both use getValue, so a type missing
 * from the map throws.
 */
object UrlParserNew {

    /**
     * zip stops at the shorter list: SKIPPED_CALL with P1, 1 and matches gives PARTNERID=P1,
     * SKIP=1, FROMPAGE=matches, and with only two values FROMPAGE is left out.
     */
    private val paramNames = mapOf(
        RequestTypeNew.MATCHES_RESULT to listOf("SKIPTUTORIAL"),
        RequestTypeNew.VIEWPROFILE to listOf("SKIPTUTORIAL", "VIEWTYPE", "PARTNERID"),
        RequestTypeNew.VIEW_MATCHES to listOf("PARTNERID", "FROMPAGE"),
        RequestTypeNew.LIKED_CALL to listOf("PARTNERID", "SHORTLIST", "FROMPAGE"),
        RequestTypeNew.SKIPPED_CALL to listOf("PARTNERID", "SKIP", "FROMPAGE"),
        RequestTypeNew.SUPER_CHAT to listOf("PARTNERID"),
        RequestTypeNew.AUTO_RENEWAL to listOf("RENEWAL"),
        RequestTypeNew.PHOTO_DELETE to listOf("PHOTO")
    )
    private val paths = mapOf(
        RequestTypeNew.VIEWPROFILE to "profile",
        RequestTypeNew.LIKED_CALL to "like",
        RequestTypeNew.SKIPPED_CALL to "skip"
    )

    /** The named parameters of a request, taken from values in order. */
    fun getAPIParam(type: Int, values: Array<String>): Map<String, String> =
        paramNames.getValue(type).zip(values).toMap()

    /** The node API path of a request about id, for the stored member. */
    fun urlGenerator(type: Int, id: String, extra: String): String =
        paths.getValue(type) + "/" + SharedDataFile.sharedDataContext().getPref("MMMATRI", "") + "/" + id + extra
}
