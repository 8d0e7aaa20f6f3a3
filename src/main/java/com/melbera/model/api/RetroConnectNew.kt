/*
 * Builds one Retrofit per base URL, caches it, and sends calls whose replies run on the main
 * thread. The base is the SERVERURL preference, or the default, plus api/ or node/. Answers reach
 * a NetRequestListenerNew by reqType, and dataConvertor reads a body as the caller's parser class.
 */
package com.melbera.model.api

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.melbera.model.api.preference.StoreSharedPrefData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetroConnectNew private constructor() {

    private val gson = Gson()
    private val clients = HashMap<String, Retrofit>()
    private val mainThread = Handler(Looper.getMainLooper())

    /** The main API of the server that the SERVERURL setting names. */
    fun retrofit(): Retrofit? = client("api/")

    /** The node API of the same server. */
    fun retrofitNode(): Retrofit? = client("node/")

    private fun client(path: String): Retrofit {
        // SERVERURL must be text ending in a slash: the path is joined with no separator, and
        // Retrofit needs the base to end in one.
        val url = StoreSharedPrefData.INSTANCE.getPrefValue("SERVERURL", DEFAULT_SERVER_URL) as String + path
        // Keyed by the full URL, so a changed SERVERURL gets a new client.
        return clients.getOrPut(url) {
            Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor { mainThread.post(it) }.build()
        }
    }

    /** Sends the call; its answer reaches the listener on the main thread. */
    fun <T> addToEnqueue(call: Call<T>, listener: NetRequestListenerNew, reqType: Int) {
        val url = call.request().url().toString()
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // A non-2xx status reports the error body text, or the status message when there
                // is no body.
                if (response.isSuccessful) listener.onReceiveResult(reqType, response, url)
                else listener.onReceiveError(reqType, response.errorBody()?.string() ?: response.message(), url)
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                listener.onReceiveError(reqType, t.message ?: t.toString(), url)
            }
        })
    }

    /** The body of the response as the given parser class, or null when it has none. */
    fun <T> dataConvertor(response: Response<*>, type: Class<T>): T? {
        val body = response.body() ?: return null
        // Otherwise the body goes through JSON: a PhotoParser read as EditProfilePhotoParser gets
        // PHOTOSTATUS 1 as the text "1".
        return if (type.isInstance(body)) type.cast(body) else gson.fromJson(gson.toJson(body), type)
    }

    companion object {
        /** This machine; a run or test points SERVERURL elsewhere. */
        const val DEFAULT_SERVER_URL = "http://localhost:8080/"
        private val instance = RetroConnectNew()

        @JvmStatic
        fun getInstance(): RetroConnectNew = instance
    }
}
