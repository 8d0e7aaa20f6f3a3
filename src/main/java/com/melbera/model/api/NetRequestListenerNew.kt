/*
 * Gets each answer of addToEnqueue, tagged with its reqType and request URL.
 */
package com.melbera.model.api

import retrofit2.Response

interface NetRequestListenerNew {
    fun onReceiveResult(code: Int, response: Response<*>, apiurl: String)

    fun onReceiveError(code: Int, errorMessage: String, apiurl: String)
}
