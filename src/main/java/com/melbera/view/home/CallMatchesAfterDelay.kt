/*
 * Waits 800 ms, then asks the fragment's view model to load matches.
 */
package com.melbera.view.home

import kotlinx.coroutines.delay

suspend fun callMatchesAfterDelay(fragment: HomeFragment) {
    delay(800)
    fragment.homeViewModel.callMatches()
}
