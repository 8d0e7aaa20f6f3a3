/*
 * Sends the stored member's auto-renewal requests through RetroConnectNew and passes every answer
 * on to its java.util.Observable observers. Each call names its own request type, which comes back
 * as the result's code, so an observer tells AUTO_RENEWAL_LAND from AUTO_RENEWAL by reqType.
 * Successes are wrapped with responseType 1 and the response. Failures get responseType 2, a null
 * response and the error message.
 */
package com.melbera.viewmodel.settings

import android.app.Activity
import androidx.lifecycle.LifecycleObserver
import com.melbera.model.api.CommonResult
import com.melbera.model.api.NetRequestListenerNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.UrlParserNew
import com.melbera.model.api.entity.ApiInterface
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.RequestTypeNew
import java.util.Observable
import retrofit2.Response

/** Auto-renewal of the stored member's membership; answers reach the observers as CommonResult. */
class SettingsViewModelNew(private val activity: Activity) : Observable(), LifecycleObserver, NetRequestListenerNew {

    private val retroApiCall = RetroConnectNew.getInstance().retrofit()?.create(ApiInterface::class.java)
    /**
     * Read from preferences on every call, through the activity given at construction.
     */
    private val matriID get() = StoreSharedPrefData.INSTANCE.getPref("MMMATRI", "", activity) as String

    fun autoRenewalApi() {
        retroApiCall?.autoRenewal(matriID)?.let {
            RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.AUTO_RENEWAL_LAND)
        }
    }

    /** value "1" turns auto-renewal on, "0" off. */
    fun turnOnAutoRenewal(value: String) {
        val params = UrlParserNew.getAPIParam(RequestTypeNew.AUTO_RENEWAL, arrayOf(value))
        retroApiCall?.setAutoRenewal(matriID, params)?.let {
            RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.AUTO_RENEWAL)
        }
    }

    override fun onReceiveResult(code: Int, response: Response<*>, apiurl: String) {
        // java.util.Observable delivers nothing unless setChanged comes before each
        // notifyObservers.
        setChanged()
        notifyObservers(CommonResult(code, response, apiurl, 1, ""))
    }

    override fun onReceiveError(code: Int, errorMessage: String, apiurl: String) {
        setChanged()
        notifyObservers(CommonResult(code, null, apiurl, 2, errorMessage))
    }
}
