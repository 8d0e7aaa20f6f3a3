/*
 * Declares the server calls as Retrofit methods. Each returns a Call that
 * RetroConnectNew.addToEnqueue can send, typed with the parser its answer is read into. Paths
 * without a leading slash resolve under the Retrofit's base URL, so the same method works under
 * api/ or node/.
 */
package com.melbera.model.api.entity

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiInterface {
    /**
     * FormUrlEncoded sends params as the form body; time goes in the query string and id in the
     * path.
     */
    @FormUrlEncoded
    @POST("matches/{id}")
    fun getMatches(@Path("id") matriId: String, @Query("time") time: Long, @FieldMap params: Map<String, String>): Call<MatchesListParser>

    @FormUrlEncoded
    @POST("viewmatches/{id}")
    fun viewMatchesApiCall(@Path("id") matriId: String, @Query("time") time: Long, @FieldMap params: Map<String, String>): Call<BasicCommonParserNew>

    @FormUrlEncoded
    @POST("superchat/{id}")
    fun superChatCall(@Path("id") matriId: String, @FieldMap params: Map<String, String>): Call<BasicCommonParserNew>

    @FormUrlEncoded
    @POST
    fun likedCall(@Url url: String, @FieldMap params: Map<String, String>): Call<BasicCommonParserNew>

    @FormUrlEncoded
    @POST
    fun skippedCall(@Url url: String, @FieldMap params: Map<String, String>): Call<BasicCommonParserNew>

    @FormUrlEncoded
    @POST
    fun getProfileInfo(@Url url: String, @FieldMap params: Map<String, String>): Call<MatchesListParser>

    @POST("autorenewal/{id}")
    fun autoRenewal(@Path("id") matriId: String): Call<MembershipSettingsParser>

    @FormUrlEncoded
    @POST("setautorenewal/{id}")
    fun setAutoRenewal(@Path("id") matriId: String, @FieldMap params: Map<String, String>): Call<MembershipSettingsParser>

    @POST("photos/{id}")
    fun getPhotos(@Path("id") matriId: String): Call<PhotoParser>

    @FormUrlEncoded
    @POST("deletephoto/{id}")
    fun deletePhoto(@Path("id") matriId: String, @FieldMap params: Map<String, String>): Call<BasicCommonParserNew>
}
