/*
 * Opens HomeActivity, lets 800 ms of clock pass, then polls until a shown text starts with the
 * first match's name and prints every visible text on the window.
 */
package com.melbera

import com.melbera.view.home.HomeActivity
import org.junit.Test
import org.robolectric.Robolectric

/**
 * The README's start command: the launcher activity under Robolectric against the stub backend.
 * It does the host's part (a login's stored values, the clock) and prints what the screen shows.
 */
class StartApp : AppTest() {
    @Test
    fun start() {
        val screen = Robolectric.buildActivity(HomeActivity::class.java).setup().get().window.decorView
        // The matches load only after 800 ms of main-thread clock, as HomeTest checks.
        idleFor(800)
        waitFor("the daily matches") { texts(screen).any { it.startsWith("Sara") } }
        println("Home screen shows:\n  " + texts(screen).joinToString("\n  "))
    }
}
