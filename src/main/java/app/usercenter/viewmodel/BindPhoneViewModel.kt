/*
 * Drives a bind-phone screen. requestSmsCode asks the server for an SMS code and publishes the
 * returned code id, or null on error, through smsCodeId. bindPhone then sends the current account
 * id, the phone number, a code id and the typed code. It publishes true or false through
 * bindResult and shows a toast. The screen observes the three LiveData getters. profile starts
 * from AccountManager's current profile and changes only through resetProfile. All updates use
 * postValue, so the callbacks may run on any thread.
 */
package app.usercenter.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.usercenter.UserCenterApi
import app.usercenter2.AccountManager
import com.zalnevan.uc.objects.JBUserCommonResult
import com.zalnevan.uc.objects.JBUserSmsCodeResult
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.profile.objects.AccountProfile
import com.dordenia.common.utils.ToastUtils
import usercenter.net.HttpCallback2

internal class BindPhoneViewModel : ViewModel() {

    /**
     * Holds the code id from the last SMS request. It becomes null after a failed request, so
     * observers can tell a failure from a success.
     */
    private val smsCodeId = MutableLiveData<String?>()
    private val bindResult = MutableLiveData<Boolean>()
    /**
     * This is read once, when the view model is created. It doesn't follow later account changes
     * until resetProfile is called.
     */
    private val profile = MutableLiveData(AccountManager.getCurrentProfile())

    /**
     * The smsCodeId parameter shadows the field of the same name, so the request sends the
     * argument, not the stored value.
     */
    fun bindPhone(phoneNumber: String?, smsCodeId: String?, inputSmsCode: String) {
        UserCenterApi.bindPhone(
            AccountManager.getCurrentAccountId(),
            phoneNumber,
            smsCodeId,
            inputSmsCode,
            object : HttpCallback2<JBUserCommonResult> {
                override fun onResult(result: JBUserCommonResult) {
                    // A delivered result can still report failure, so isSuccess decides which
                    // value bindResult receives.
                    if (result.isSuccess) {
                        bindResult.postValue(true)
                        ToastUtils.showShortToast("手机号绑定成功")
                    } else {
                        bindResult.postValue(false)
                        ToastUtils.showShortToast("手机号绑定失败")
                    }
                }

                // Uses AccountManager's message when there is one and falls back to the generic
                // failure toast. bindResult becomes false in either case.
                override fun onError(e: BaseHttpException, type: HttpExceptionType) {
                    val errorMessage = AccountManager.toErrorMessage(e, type)
                    if (errorMessage != null) {
                        ToastUtils.showShortToast(errorMessage)
                    } else {
                        ToastUtils.showShortToast("手机号绑定失败")
                    }
                    bindResult.postValue(false)
                }
            }
        )
    }

    fun getProfile(): AccountProfile? {
        // Returns the last value set. A resetProfile post that hasn't reached the main thread yet
        // isn't visible here.
        return profile.value
    }

    fun getBindResultLive(): LiveData<Boolean> {
        return bindResult
    }

    fun getProfileLive(): LiveData<AccountProfile?> {
        return profile
    }

    fun getSmsCodeIdLive(): LiveData<String?> {
        return smsCodeId
    }

    fun resetProfile() {
        // postValue lets this be called from any thread. Observers receive the refreshed profile
        // on the main thread.
        profile.postValue(AccountManager.getCurrentProfile())
    }

    fun requestSmsCode(phoneNumber: String, random: String, ticket: String){
        UserCenterApi.requestSmsCode(phoneNumber, random, ticket, object : HttpCallback2<JBUserSmsCodeResult>{
            override fun onResult(result: JBUserSmsCodeResult) {
                // result.smsCodeId may itself be null, and observers get whatever the server sent.
                smsCodeId.postValue(result.smsCodeId)
            }

            override fun onError(e: BaseHttpException, type: HttpExceptionType) {
                smsCodeId.postValue(null)
            }

        })
    }
}
