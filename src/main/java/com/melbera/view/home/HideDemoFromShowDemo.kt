/*
 * Waits one second, then saves "showdemo" as false through the adapter's context.
 */
package com.melbera.view.home

import com.melbera.model.api.preference.StoreSharedPrefData

import kotlinx.coroutines.delay

suspend fun hideDemoFromShowDemo(adapter: CustomPagerAdapter) {
    delay(1000)
    StoreSharedPrefData.INSTANCE.savePrefValue("showdemo", false, adapter.mContext)
}
