/*
 * Drives a change-phone screen in the same way as the bind flow. requestSmsCode publishes the
 * server's code id, or null, through smsCodeId. changePhone submits the current account id, the
 * new number, a code id and the typed code. changeResult receives true from the result callback
 * and false from the error callback, and each is paired with a toast. State is updated with
 * postValue, so the callbacks can run off the main thread.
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
import com.dordenia.common.utils.ToastUtils
import usercenter.net.HttpCallback2

internal class ChangePhoneViewModel : ViewModel() {

    private val smsCodeId = MutableLiveData<String?>()
    private val changeResult = MutableLiveData<Boolean>()

    /**
     * The request goes through UserCenterApi.bindPhone. The smsCodeId parameter shadows the field,
     * so the argument is what gets sent.
     */
    fun changePhone(phoneNumber: String?, smsCodeId: String?, inputSmsCode: String) {
        UserCenterApi.bindPhone(
            AccountManager.getCurrentAccountId(),
            phoneNumber,
            smsCodeId,
            inputSmsCode,
            object : HttpCallback2<JBUserCommonResult> {
                override fun onResult(result: JBUserCommonResult) {
                    changeResult.postValue(true)
                    ToastUtils.showShortToast("手机号修改成功")
                }

                // Prefers AccountManager's message. The generic change-failure toast is used only
                // when that message is null.
                override fun onError(e: BaseHttpException, type: HttpExceptionType) {
                    val errorMessage = AccountManager.toErrorMessage(e, type)
                    if (errorMessage != null) {
                        ToastUtils.showShortToast(errorMessage)
                    } else {
                        ToastUtils.showShortToast("手机号修改失败")
                    }
                    changeResult.postValue(false)
                }
            }
        )
    }

    fun getChangeResultLive(): LiveData<Boolean> {
        return changeResult
    }

    fun getSmsCodeIdLive(): LiveData<String?> {
        return smsCodeId
    }

    fun requestSmsCode(phoneNumber: String, random: String, ticket: String){
        UserCenterApi.requestSmsCode(phoneNumber, random, ticket, object : HttpCallback2<JBUserSmsCodeResult>{
            override fun onResult(result: JBUserSmsCodeResult) {
                smsCodeId.postValue(result.smsCodeId)
            }

            override fun onError(e: BaseHttpException, type: HttpExceptionType) {
                // On error the id is reset to null rather than left at an earlier value, so
                // observers never hold a stale id from a previous request.
                smsCodeId.postValue(null)
            }

        })
    }
}
