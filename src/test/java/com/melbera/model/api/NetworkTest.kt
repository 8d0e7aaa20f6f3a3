/*
 * Calls HomeViewModel directly against the stub backend and checks the CommonResult values it
 * publishes. Results queue in arrival order, and answer waits for one and removes it, so each call
 * is matched with one answer read. The first test follows the server's state across calls, and the
 * second covers both ways a request can fail.
 */
package com.melbera.model.api

import com.melbera.AppTest
import com.melbera.model.api.entity.BasicCommonParserNew
import com.melbera.model.api.entity.MatchesListParser
import com.melbera.util.RequestTypeNew
import com.melbera.view.home.HomeViewModel
import org.junit.Assert.assertEquals
import org.junit.Test

class NetworkTest : AppTest() {
    private val results = ArrayList<CommonResult>()

    /**
     * Each test makes its own view model, whose observer appends every result to the shared queue.
     */
    private fun viewModel() = HomeViewModel().also { it.addObserver { _, arg -> results.add(arg as CommonResult) } }

    private fun answer(): CommonResult {
        waitFor("an answer") { results.isNotEmpty() }
        // Taking from the front keeps answers in the order the calls were made, as long as each
        // call is read before the next.
        return results.removeAt(0)
    }

    private fun matchIds(result: CommonResult) =
        RetroConnectNew.getInstance().dataConvertor(result.response!!, MatchesListParser::class.java)!!.MATCHES.map { it.basic!!.id }

    private fun basic(result: CommonResult) =
        RetroConnectNew.getInstance().dataConvertor(result.response!!, BasicCommonParserNew::class.java)!!

    @Test
    fun answersFollowTheServersState() {
        val model = viewModel()
        model.callMatches()
        var result = answer()
        assertEquals(RequestTypeNew.MATCHES_RESULT to 1, result.reqType to result.responseType)
        assertEquals(listOf("F1", "F2", "F3"), matchIds(result))
        model.callLikedApi("F1", "1", "matches")
        assertEquals(RequestTypeNew.LIKED_CALL, answer().reqType)
        model.callSkipedApi("F2", "1", "matches")
        assertEquals(RequestTypeNew.SKIPPED_CALL, answer().reqType)
        model.callMatches()
        // F1 was liked and F2 skipped, so the next list holds only F3.
        assertEquals(listOf("F3"), matchIds(answer()))

        model.callSuperChat("F3")
        result = answer()
        assertEquals(RequestTypeNew.SUPER_CHAT, result.reqType)
        // The first super chat succeeds with RESPONSECODE 1 and leaves REWARDCHAT at 0, so the
        // second is refused.
        assertEquals(1 to 0, basic(result).RESPONSECODE to basic(result).REWARDCHAT)
        model.callSuperChat("F3")
        assertEquals("You have no super chats left", basic(answer()).MSG)
    }

    @Test
    fun errorAnswersAndAStoppedServerArriveAsErrors() {
        val model = viewModel()
        // A set viewId turns callMatches into a single-profile request, answered under
        // VIEWPROFILE.
        model.viewId = "X9"
        model.callMatches()
        var result = answer()
        assertEquals(listOf(RequestTypeNew.VIEWPROFILE, 2), listOf(result.reqType, result.responseType))
        assertEquals("Profile not found", result.errorMessage)
        backend.stop()
        // With the backend stopped the request itself fails, and the failure still arrives as
        // responseType 2 under the matches code.
        model.viewId = ""
        model.callMatches()
        result = answer()
        assertEquals(RequestTypeNew.MATCHES_RESULT to 2, result.reqType to result.responseType)
    }
}
