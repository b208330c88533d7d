/*
 * Exposes account operations as one object that mostly forwards to the account store, the session
 * manager and the WeChat and one-key login helpers. Login state decides the path: login only opens
 * the login screen when nobody is logged in, and the bind-phone, profile and revoke screens open
 * only for a logged-in user. The login-type and phone checks read the current profile each time
 * and yield false when there is none.
 */
package usercenter

import android.content.Context
import android.os.Bundle
import com.zalnevan.uc.phone.JBUserCenterBindPhoneActivity
import com.zalnevan.uc.profile.JBUserCenterProfileActivity
import com.zalnevan.uc.revoke.JBUserCenterRevokeActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.profile.objects.AccountProfile
import com.dordenia.common.utils.AppUtils
import app.login.LoginLauncher
import app.usercenter2.AccountManager as AccountStore
import app.usercenter2.OneKeyLoginHelper
import app.usercenter2.WeChatHelper
import usercenter.callback.AccountProfileCallback
import usercenter.callback.AccountProfileListener
import usercenter.callback.EventListener
import usercenter.callback.LoginCallback
import usercenter.callback.LoginListener
import usercenter.callback.SessionManager

object AccountManager {
    /**
     * When already logged in, the launcher is skipped and the callback, if any, gets true with a
     * fixed message instead.
     */
    fun login(context: Context?, extra: Bundle? = null, actionCallback: LoginCallback? = null) {
        if (!isLoggedIn()) {
            LoginLauncher.start(context, extra, actionCallback)
        } else {
            actionCallback?.onLoginResult(true, "当前已登录")
        }
    }

    fun isPasswordLogin(): Boolean {
        // Login type is matched by exact string; a missing profile or an unknown type gives false,
        // so at most one of these four checks can be true.
        return getProfile()?.loginType == "passwd"
    }

    fun isSmsLogin(): Boolean {
        return getProfile()?.loginType == "sms"
    }

    fun isWeChatLogin(): Boolean {
        return getProfile()?.loginType == "wechat"
    }

    fun isOneKeyLogin(): Boolean {
        return getProfile()?.loginType == "onekey"
    }

    fun getProfile(): AccountProfile? {
        return AccountStore.getCurrentProfile()
    }

    fun hasPhone(): Boolean {
        val profile = getProfile()
        // A null profile makes the phone null, which counts as empty, so the result is false.
        return !profile?.phone.isNullOrEmpty()
    }

    fun logout(showToast: Boolean = true) {
        AccountStore.logout(showToast)
    }

    fun onError(e: BaseHttpException, type: HttpExceptionType) {
        SessionManager.handleHttpError(e, type)
    }

    fun isFormalAccount(): Boolean {
        val profile = getProfile()
        // Only an accountType of exactly 1 counts as formal; a null profile gives false.
        return profile != null && profile.accountType == 1
    }

    fun isLoggedIn(): Boolean {
        return AccountStore.isLoggedIn()
    }

    fun getCurrentAccountId(): String? {
        return AccountStore.getCurrentAccountId()
    }

    /**
     * Passes both values straight to the helpers; omitting the secret passes null.
     */
    fun init(wechatAppId: String?, oneKeyLoginSecret: String? = null) {
        WeChatHelper.setAppId(wechatAppId)
        OneKeyLoginHelper.setSecret(oneKeyLoginSecret)
    }

    fun loadProfile(callback: AccountProfileCallback?) {
        AccountStore.loadProfile(callback)
    }

    fun bindWeChat(showToast: Boolean = true) {
        AccountStore.checkWeChatBinding(showToast)
    }

    fun bindPhone(context: Context?) {
        // Does nothing, without any callback or message, when no user is logged in; the same guard
        // applies to openProfile and openRevoke.
        if (isLoggedIn()) {
            AppUtils.startActivityWithExtras(
                context,
                JBUserCenterBindPhoneActivity::class.java
            )
        }
    }

    fun openProfile(
        context: Context?,
        showRevoke: Boolean = false,
        showLogout: Boolean = false
    ) {
        if (isLoggedIn()) {
            JBUserCenterProfileActivity.start(context, showRevoke, showLogout)
        }
    }

    fun openRevoke(context: Context?) {
        if (isLoggedIn()) {
            AppUtils.startActivityWithExtras(
                context,
                JBUserCenterRevokeActivity::class.java
            )
        }
    }

    /**
     * 微信回调的处理
     */
    fun handlerWxResp(response: BaseResp?): Boolean {
        // Returns whatever WeChatHelper.handleResp returns for the response, including a null one.
        return WeChatHelper.handleResp(response)
    }

    fun unbindWeChat(showToast: Boolean = true) {
        AccountStore.unbindWeChat(showToast)
    }

    fun addProfileListener(callback: AccountProfileListener?) {
        SessionManager.addProfileListener(callback)
    }

    fun removeLoginListener(callback: LoginListener?) {
        SessionManager.removeLoginListener(callback)
    }

    fun addLoginListener(callback: LoginListener?) {
        SessionManager.addLoginListener(callback)
    }

    fun setEventListener(callback: EventListener?) {
        SessionManager.setEventListener(callback)
    }

    fun removeProfileListener(callback: AccountProfileListener?) {
        SessionManager.removeProfileListener(callback)
    }
}
