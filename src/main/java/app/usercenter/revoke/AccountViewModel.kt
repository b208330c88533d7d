/*
 * Drives account revocation through SMS verification. requestSmsCode asks the user-center API for
 * a code and publishes the returned code id. verifySmsCode sends the entered code with a code id
 * to revokeAccount and publishes success or failure. Both results are exposed as read-only
 * LiveData backed by private mutable fields.
 */
package app.usercenter.revoke

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.usercenter.UserCenterApi
import com.zalnevan.uc.objects.JBUserCommonResult
import com.zalnevan.uc.objects.JBUserSmsCodeResult
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import usercenter.net.HttpCallback2

class AccountViewModel : ViewModel() {

    private val smsCodeIdData = MutableLiveData<String>()

    private val verifyResultData = MutableLiveData<Boolean>()


    val verifyResult: LiveData<Boolean>
        get() = verifyResultData

    val smsCodeId: LiveData<String>
        get() = smsCodeIdData

    fun requestSmsCode(currentPhone: String, random: String, ticket: String) {
        UserCenterApi.requestSmsCode(currentPhone, random, ticket,
            object : HttpCallback2<JBUserSmsCodeResult> {
                override fun onResult(result: JBUserSmsCodeResult) {
                    // postValue may be called from any thread, so it does not matter which thread
                    // runs the callback.
                    smsCodeIdData.postValue(result.smsCodeId)
                }

                override fun onError(e: BaseHttpException, type: HttpExceptionType) {
                    // Null tells observers that the code request failed.
                    smsCodeIdData.postValue(null)
                }
            })
    }


    fun verifySmsCode(accountId: String?, smsCodeId: String?, inputSmsCode: String) {
        UserCenterApi.revokeAccount(accountId, smsCodeId, inputSmsCode,
            object : HttpCallback2<JBUserCommonResult> {
                override fun onResult(result: JBUserCommonResult) {
                   verifyResultData.postValue(true)
                }

                override fun onError(e: BaseHttpException, type: HttpExceptionType) {
                    // Every HTTP error, whatever its type, is reported as false.
                    verifyResultData.postValue(false)
                }
            })

    }
}
