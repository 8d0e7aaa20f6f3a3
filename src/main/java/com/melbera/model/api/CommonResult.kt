package com.melbera.model.api

import retrofit2.Response

/** One answer of the server: responseType 1 carries the response, 2 the errorMessage. */
class CommonResult(
    val reqType: Int,
    val response: Response<*>?,
    val apiUrl: String,
    val responseType: Int,
    val errorMessage: String
)
