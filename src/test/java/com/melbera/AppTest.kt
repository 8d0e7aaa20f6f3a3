/*
 * Serves as the base of the Robolectric tests. Before each test it starts a StubBackend, points
 * SERVERURL at its port and stores M1's login values, and after each test it stops the backend.
 * Helpers advance the main looper's clock, poll until a network answer has been handled, and
 * collect the visible text of a view tree.
 */
package com.melbera

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.stub.StubBackend
import java.time.Duration
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Each test runs against its own stub backend, with the values a login would have stored for M1. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var backend: StubBackend

    @Before
    fun startBackend() {
        backend = StubBackend(0)
        // The URL is built from the port() that the backend reports, so it must come after the
        // backend starts.
        store("SERVERURL", "http://localhost:${backend.port()}/")
        login("M1", "M")
    }

    @After
    fun stopBackend() = backend.stop()

    fun store(key: String, value: Any) =
        StoreSharedPrefData.INSTANCE.savePrefValue(key, value, RuntimeEnvironment.getApplication())

    fun login(memberId: String, gender: String) {
        store("MMMATRI", memberId)
        store("MMGENDER", gender)
    }

    /** Lets the main thread run for ms of its clock. */
    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main thread until check holds, as answers from the server arrive. */
    fun waitFor(what: String, check: () -> Boolean) {
        // Up to 300 rounds of 10 ms of looper clock plus 10 ms of real sleep, about 3 s of each.
        // The real sleep gives the network thread time to answer.
        repeat(300) {
            idleFor(10)
            if (check()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    /** The texts of the shown TextViews under view. */
    fun texts(view: View): List<String> = when {
        // A hidden view hides its whole subtree, and empty TextViews add nothing.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
