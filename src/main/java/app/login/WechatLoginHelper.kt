/*
 * Carries out WeChat login. It waits for an auth code from WeChatHelper, exchanges it for an
 * AccountToken, loads the account profile, and reports SUCCESS or FAILED to a LoginActionListener.
 * resumeWechatLogin must be called first: it stores extra and registers wechatCallback only when
 * the login state flag is set. The callback removes itself after one code arrives, and release
 * removes it earlier if needed. The session is notified before the listener hears SUCCESS.
 */
package app.login

import android.os.Bundle
import app.usercenter.UserCenterApi
import app.usercenter2.AccountManager
import app.usercenter2.WeChatHelper
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.http.token.objects.AccountToken
import com.dordenia.common.profile.objects.AccountProfile
import usercenter.callback.SessionManager
import usercenter.net.HttpCallback2

class WechatLoginHelper {

    /**
     * Kept until the code arrives, because the WeChat callback has no way to carry it.
     */
    private var extra: Bundle? = null
    /**
     * While this is null, all outcomes are dropped without notice.
     */
    private var callback: LoginActionListener? = null

    fun setCallback(callback: LoginActionListener?) {
        this.callback = callback
    }

    // Listens for the WeChat auth code only while a WeChat login is pending
    fun resumeWechatLogin(extra: Bundle?): Boolean {
        this.extra = extra
        // When this is false, no listener is added and nothing further happens.
        val running = WeChatHelper.getStateFlag("jb_state_wechat_login")
        if (running) {
            WeChatHelper.addListener(wechatCallback)
        }
        return running
    }

    private fun unregisterListener() {
        WeChatHelper.removeListener(wechatCallback)
    }

    /**
     * Removes wechatCallback from WeChatHelper whether or not it was registered.
     */
    fun release() {
        unregisterListener()
    }

    private val wechatCallback = object : WeChatHelper.Callback {
        override fun onWechatCode(code: String?) {
            // The code may be null; it is passed on unchanged. Unregistering right after means a
            // second code cannot start another login.
            loginWithWechatCode(code, extra)
            unregisterListener()
        }
    }

    private fun loginWithWechatCode(wechatCode: String?, extra: Bundle?) {
        UserCenterApi.loginWithWechat(wechatCode, object : HttpCallback2<AccountToken> {
            override fun onResult(result: AccountToken) {
                fetchAccountProfile(result, extra)
            }

            // A failed exchange reports FAILED with the message from toErrorMessage, and the
            // profile is never fetched.
            override fun onError(exception: BaseHttpException, type: HttpExceptionType) {
                val error = AccountManager.toErrorMessage(exception, type)
                callback?.onLoginActionComplete(LoginActionListener.FAILED, error)
            }
        })
    }

    private fun fetchAccountProfile(accountToken: AccountToken, extra: Bundle?) {
        UserCenterApi.loginWithToken(accountToken, object : HttpCallback2<AccountProfile> {
            override fun onResult(result: AccountProfile) {
                // notifyLogin runs before SUCCESS, so the listener already sees a logged-in
                // session.
                SessionManager.notifyLogin(result, accountToken, extra)
                callback?.onLoginActionComplete(LoginActionListener.SUCCESS)
            }

            override fun onError(exception: BaseHttpException, type: HttpExceptionType) {
                val error = AccountManager.toErrorMessage(exception, type)
                callback?.onLoginActionComplete(LoginActionListener.FAILED, error)
            }
        })
    }

}
