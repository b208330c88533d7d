/*
 * Runs SMS-code login in two network steps and publishes the outcomes as LiveData. requestSmsCode
 * posts an SMS code id, or null on failure. The caller passes that id back into loginWithSmsCode,
 * which exchanges the typed code for an AccountToken and then loads the account profile with it.
 * loginStatus becomes true only after the profile loads. Every update uses postValue, so the
 * network callbacks can publish from any thread.
 */
package app.login

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.log.Logger2
import app.usercenter.UserCenterApi
import app.usercenter2.AccountManager
import com.zalnevan.uc.objects.JBUserSmsCodeResult
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.http.token.objects.AccountToken
import com.dordenia.common.profile.objects.AccountProfile
import usercenter.callback.SessionManager
import usercenter.net.HttpCallback2

class LoginViewModel : ViewModel() {

    /**
     * The first value is the success flag. The second is null on success and holds the text from
     * AccountManager.toErrorMessage on failure.
     */
    private val loginStatus = MutableLiveData<Pair<Boolean, String?>>()
    fun getLoginStatus(): LiveData<Pair<Boolean, String?>> {
        return loginStatus
    }

    /**
     * Holds result.smsCodeId after a successful SMS request, or null when the request failed.
     */
    private val smsCodeResult = MutableLiveData<String?>()
    fun getSmsCodeResult(): LiveData<String?> {
        return smsCodeResult
    }


    /**
     * Lets code outside the SMS flow publish a status. Observers of getLoginStatus receive it just
     * like a network result.
     */
    fun postLoginStatus(value: Pair<Boolean, String?>) {
        loginStatus.postValue(value)
    }


    /**
     * random and ticket are handed to UserCenterApi unchanged.
     */
    fun requestSmsCode(phoneNumber: String, random: String, ticket: String) {
        UserCenterApi.requestSmsCode(phoneNumber, random, ticket, object : HttpCallback2<JBUserSmsCodeResult> {
            override fun onResult(result: JBUserSmsCodeResult) {
                Logger2.error("requestVerifySmsCode", "success: " + result.smsCodeId)
                smsCodeResult.postValue(result.smsCodeId)
            }

            override fun onError(exception: BaseHttpException, type: HttpExceptionType) {
                Logger2.error("requestVerifySmsCode", "failed: " + exception.httpCode + ": " + exception.httpMessage + ", " + exception.errorCode + ": " + exception.errorMessage)
                // Observers learn only that the request failed. The HTTP and error codes go to the
                // log alone.
                smsCodeResult.postValue(null)
            }
        })
    }

    /**
     * smsCodeId is expected to be the id posted to smsCodeResult. If the code exchange fails, the
     * error is posted and the profile step never runs.
     */
    fun loginWithSmsCode(smsCodeId: String, inputSmsCode: String, extra: Bundle?) {
        UserCenterApi.loginWithSmsCode(smsCodeId, inputSmsCode, object : HttpCallback2<AccountToken> {
            override fun onResult(result: AccountToken) {
                fetchAccountProfile(result, extra)
            }

            override fun onError(exception: BaseHttpException, type: HttpExceptionType) {
                val error = AccountManager.toErrorMessage(exception, type)
                loginStatus.postValue(Pair(false, error))
            }
        })
    }

    /**
     * The token is used here to load the profile. extra is forwarded with the profile and token to
     * SessionManager.notifyLogin. A failure at this step posts false, just as a failed code
     * exchange does.
     */
    private fun fetchAccountProfile(accountToken: AccountToken, extra: Bundle?) {
        UserCenterApi.loginWithToken(accountToken, object : HttpCallback2<AccountProfile> {
            override fun onResult(result: AccountProfile) {
                loginStatus.postValue(Pair(true, null))
                SessionManager.notifyLogin(result, accountToken, extra)
            }

            override fun onError(exception: BaseHttpException, type: HttpExceptionType) {
                val error = AccountManager.toErrorMessage(exception, type)
                loginStatus.postValue(Pair(false, error))
            }
        })
    }

}
