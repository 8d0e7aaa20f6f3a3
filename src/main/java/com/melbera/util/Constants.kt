/*
 * One app-wide counter, exposed as a static field for Java callers through JvmField.
 */
package com.melbera.util

object Constants {
    /** How many more photos the member may upload; the photo screens recompute it. */
    @JvmField
    var DEFAULT_IMAGE_UPLOAD_MAX_COUNT = 6
}
