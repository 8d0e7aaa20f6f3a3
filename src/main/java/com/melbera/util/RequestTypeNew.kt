/*
 * Tags for requests, passed back as reqType with each answer so one observer can tell answers
 * apart.
 */
package com.melbera.util

object RequestTypeNew {
    const val MATCHES_RESULT = 1
    const val VIEWPROFILE = 2
    const val VIEW_MATCHES = 3
    const val LIKED_CALL = 4
    const val SKIPPED_CALL = 5
    const val SUPER_CHAT = 6
    const val AUTO_RENEWAL_LAND = 7
    const val AUTO_RENEWAL = 8
    const val PHOTO_LIST = 9
    const val PHOTO_DELETE = 10
}
