/*
 * Only nests PackageFeatures; the outer class has no fields itself.
 */
package com.melbera.model.api.entity

class SingleLoginParserNew {
    /** The benefits of the member's package, stored at login as PACKAGEFEATURES. */
    class PackageFeatures(var FEATURES: ArrayList<String> = ArrayList())
}
