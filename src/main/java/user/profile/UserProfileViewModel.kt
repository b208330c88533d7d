/*
 * Exposes the current account profile as LiveData and updates the avatar and nickname through
 * UserCenterApi for the current account id. After a successful update it reloads the profile from
 * AccountManager rather than reading the response object, then shows a toast. Errors show
 * AccountManager's message for the error, or a generic failure text.
 */
package user.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.usercenter.UserCenterApi
import app.usercenter2.AccountManager
import com.zalnevan.uc.objects.JBUserAvatarResult
import com.zalnevan.uc.objects.JBUserCommonResult
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.profile.objects.AccountProfile
import com.dordenia.common.utils.FileUtils
import com.dordenia.common.utils.ToastUtils
import usercenter.net.HttpCallback2
import java.io.File

/**
 * 文件: 用户资料 ViewModel, 基于 AccountManager 处理头像与昵称的修改.
 */
class UserProfileViewModel : ViewModel() {

    /**
     * Seeded once from AccountManager when the ViewModel is created, and refreshed only after a
     * successful update.
     */
    private val _profile = MutableLiveData<AccountProfile?>(AccountManager.getCurrentProfile())

    fun profile(): LiveData<AccountProfile?> = _profile

    fun currentProfile(): AccountProfile? = _profile.value

    /**
     * With deleteFile true, which is the default, the file is deleted in both the success and the
     * error branch.
     */
    fun updateAvatar(bitmapFile: File, deleteFile: Boolean = true) {
        val accountId = AccountManager.getCurrentAccountId()
        UserCenterApi.uploadAvatar(
            accountId,
            bitmapFile,
            object : HttpCallback2<JBUserAvatarResult> {
                override fun onResult(result: JBUserAvatarResult) {
                    // postValue can be called from any thread.
                    _profile.postValue(AccountManager.getCurrentProfile())
                    if (deleteFile) {
                        FileUtils.delete(bitmapFile)
                    }
                    ToastUtils.showShortToast("修改成功")
                }

                override fun onError(e: BaseHttpException, type: HttpExceptionType) {
                    if (deleteFile) {
                        FileUtils.delete(bitmapFile)
                    }
                    // A null message from toErrorMessage falls back to the generic "修改失败" toast.
                    val message = AccountManager.toErrorMessage(e, type)
                    if (message != null) {
                        ToastUtils.showShortToast(message)
                    } else {
                        ToastUtils.showShortToast("修改失败")
                    }
                }
            },
        )
    }

    /**
     * The nickname is sent as given, and a null value is not checked here.
     */
    fun updateNickname(nickname: String?) {
        val accountId = AccountManager.getCurrentAccountId()
        UserCenterApi.updateNickname(
            accountId,
            nickname,
            object : HttpCallback2<JBUserCommonResult> {
                override fun onResult(result: JBUserCommonResult) {
                    _profile.postValue(AccountManager.getCurrentProfile())
                    ToastUtils.showShortToast("修改成功")
                }

                override fun onError(e: BaseHttpException, type: HttpExceptionType) {
                    val message = AccountManager.toErrorMessage(e, type)
                    if (message != null) {
                        ToastUtils.showShortToast(message)
                    } else {
                        ToastUtils.showShortToast("修改失败")
                    }
                }
            },
        )
    }
}
