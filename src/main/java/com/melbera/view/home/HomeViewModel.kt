/*
 * Sends the home screen's network requests and passes their outcomes to observers. Each public
 * call builds parameters with UrlParserNew, creates a Retrofit call on either the main or the node
 * service, and hands it to RetroConnectNew with a request type. Replies return through
 * onReceiveResult or onReceiveError, which wrap them in a CommonResult (status 1 for success, 2
 * for error) and notify observers. viewId decides whether callMatches loads the matches list or a
 * single profile. Swipe clicks reach the same observers as plain Views.
 */
package com.melbera.view.home

import android.view.View

import androidx.lifecycle.LifecycleObserver

import com.melbera.model.api.CommonResult
import com.melbera.model.api.NetRequestListenerNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.UrlParserNew
import com.melbera.model.api.entity.ApiInterface
import com.melbera.model.api.entity.BasicCommonParserNew
import com.melbera.model.api.entity.MatchesListParser
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.RequestTypeNew

import java.util.Observable

import retrofit2.Call
import retrofit2.Response

class HomeViewModel : Observable(), LifecycleObserver, NetRequestListenerNew {


    /**
     * Main service, used for the matches, view-matches and super-chat calls; when RetroConnectNew
     * gives no Retrofit instance it stays null, and those calls send nothing.
     */
    private var retroApiCall: ApiInterface? = null
    /**
     * Node service, used for the like, skip and profile calls; if it is null, those calls likewise
     * send nothing.
     */
    private var retroApiCallNode: ApiInterface? = null
    /**
     * Read once at construction, so a stored id that changes later is not seen by this instance.
     */
    private var matriID = SharedDataFile.sharedDataContext().getPref("MMMATRI", "") as String
    //profile id to load instead of the matches list, empty for matches
    var viewId = "";
    var fromPage = "";


    init {
        retroApiCall = RetroConnectNew.getInstance().retrofit()?.create(ApiInterface::class.java)
        retroApiCallNode = RetroConnectNew.getInstance().retrofitNode()?.create(ApiInterface::class.java)

    }

    /**
     * View matches API call
     * @params partnerID -- id of the person whose profile has been viewed
     * @params from --from which page call placed
     */
    fun viewMatchesApiCall(partnerID: String, from: String) {
        // Partner id and source page are passed to getAPIParam in this order.
        val value = arrayOf(partnerID, from)
        val url = UrlParserNew.getAPIParam(
            RequestTypeNew.VIEW_MATCHES,
            value
        )
        val viewProfile: Call<BasicCommonParserNew>? = retroApiCall?.viewMatchesApiCall(
            matriID,
           System.currentTimeMillis(),
            url
        )
        // With no call, nothing is queued and observers hear nothing.
        viewProfile?.let {
            RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.VIEW_MATCHES)
        }
    }



    fun callLikedApi(partnerID:String,shortlist:String,fromMatches:String){
        val valueNew = arrayOf(partnerID,shortlist,fromMatches)
        // The partner id is used twice: to build the URL and as the first parameter.
        val resultUrlNew = UrlParserNew.urlGenerator(
            RequestTypeNew.LIKED_CALL , partnerID ,"");
       val resultParams = UrlParserNew.getAPIParam(RequestTypeNew.LIKED_CALL,valueNew);
        val likedCall:Call<BasicCommonParserNew>? = retroApiCallNode?.likedCall(resultUrlNew,resultParams);
        likedCall?.let{RetroConnectNew.getInstance().addToEnqueue(it,this, RequestTypeNew.LIKED_CALL);};
    }


    fun callSuperChat(partnerID:String){
        val value = arrayOf(partnerID)
        val url = UrlParserNew.getAPIParam(
            RequestTypeNew.SUPER_CHAT,
            value
        )
        val superChatCall: Call<BasicCommonParserNew>? = retroApiCall?.superChatCall(
            matriID,
            url
        )
        superChatCall?.let {
            RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.SUPER_CHAT)
        }
    }

    fun callSkipedApi(partnerID:String,skip:String,fromMatches:String){
        val valueNew = arrayOf(partnerID,skip,fromMatches)
        val resultUrlNew = UrlParserNew.urlGenerator(
            RequestTypeNew.SKIPPED_CALL , partnerID ,"");
        // Parameters are partner id, skip flag and source, in that order.
        val resultParams = UrlParserNew.getAPIParam(RequestTypeNew.SKIPPED_CALL,valueNew);
        val skippedCall:Call<BasicCommonParserNew>? = retroApiCallNode?.skippedCall(resultUrlNew,resultParams);
        skippedCall?.let{RetroConnectNew.getInstance().addToEnqueue(it,this, RequestTypeNew.SKIPPED_CALL);};
    }




    /**
     * Notifies the observers of a daily swipe action
     * @params view -- current view clicked
     * */
    fun dailySwipeActions(view: View) {
        // java.util.Observable skips notification unless setChanged is called first. Observers
        // receive the clicked View here rather than a CommonResult, so they must check the
        // argument's type.
        setChanged()
        notifyObservers(view)
    }

    fun callMatches(){
        // Defaults to "0" when nothing is stored; it is sent with either request.
        val skipTutorial = StoreSharedPrefData.INSTANCE.getPrefValue("TAKESELFIESTATUS", "0") as String
        // An empty viewId loads the matches list from the main service. Any other value loads just
        // that profile from the node service, reported as VIEWPROFILE instead of MATCHES_RESULT.
        if(viewId=="") {
            val value = arrayOf(skipTutorial)
            val url = UrlParserNew.getAPIParam(
                RequestTypeNew.MATCHES_RESULT,
                value
            )
            val matchesCall: Call<MatchesListParser>? = retroApiCall?.getMatches(
                matriID,
                System.currentTimeMillis(),
                url
            )
            matchesCall?.let {
                RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.MATCHES_RESULT)
            }
        }else{
            // Parameters are the tutorial flag, a fixed "1" and the profile id.
            val values = arrayOf(skipTutorial,"1",viewId)
            val urls = UrlParserNew.urlGenerator(RequestTypeNew.VIEWPROFILE, viewId,"");
            val urlsNew = UrlParserNew.getAPIParam(RequestTypeNew.VIEWPROFILE, values);
            val profileCall:Call<MatchesListParser>? = retroApiCallNode?.getProfileInfo(urls,urlsNew)
            profileCall?.let {RetroConnectNew.getInstance().addToEnqueue(it,this,
                RequestTypeNew.VIEWPROFILE);}
        }

    }

    /**
     * Status 1 marks success; the response and its URL are passed as received, so observers can
     * tell the requests apart.
     */
    override fun onReceiveResult(code: Int, response: Response<*>, apiurl: String) {
        setChanged()
        notifyObservers(CommonResult(code, response, apiurl, 1, ""))
    }

    /**
     * Status 2 marks failure; the result carries no response, only the error message and URL.
     */
    override fun onReceiveError(code: Int, errorMessage: String, apiurl: String) {
        setChanged()
        notifyObservers(CommonResult(code, null, apiurl, 2, errorMessage))
    }


}
