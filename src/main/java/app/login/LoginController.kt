/*
 * Drives the one-key login flow: startOneKeyLogin configures OneKeyLoginHelper, installs a token
 * listener and requests a token, and a token result with code 600000 is exchanged through
 * UserCenterApi.oneKeyLogin for an AccountToken. loginWithAccountToken then turns that token into
 * an AccountProfile and hands both to SessionManager. Results and entry clicks on the login page
 * are reported to the LoginActionListener set through setCallback, which is read only when each
 * event fires. The extra bundle and the agreement flag are written by startOneKeyLogin and the
 * page listener, and read later by the asynchronous callbacks.
 */
package app.login

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.usercenter.UserCenterApi
import app.usercenter2.OneKeyLoginHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.http.token.objects.AccountToken
import com.dordenia.common.profile.objects.AccountProfile
import com.dordenia.common.utils.ToastUtils
import com.dordenia.common.widget.LoadingToast
import usercenter.callback.SessionManager
import usercenter.net.HttpCallback2
import usercenter.onekey.AuthUiListener
import usercenter.onekey.BaseAuthConfig

/**
 * 文件: 一键登录调度者, 负责拉起本机号码一键登录界面并处理各登录入口回调.
 */
class LoginController {

    /**
     * Holds at most one toast, because showLoading dismisses the previous one before storing a new
     * one.
     */
    private var loadingToast: LoadingToast? = null
    /**
     * Updated only by onCheckChanged and reset to false on each successful start; only the wechat
     * entry checks it.
     */
    private var agreementChecked = false
    /**
     * Set just before bindAuthViews runs, which attaches the page listener to this config.
     */
    private var authConfig: BaseAuthConfig? = null
    private var callback: LoginActionListener? = null
    /**
     * Forwarded to SessionManager.notifyLogin when the account login succeeds.
     */
    private var extra: Bundle? = null

    fun setCallback(callback: LoginActionListener?) {
        this.callback = callback
    }

    /**
     * A loading toast is shown only for a FragmentActivity context; any other context leaves
     * loadingToast null.
     */
    private fun showLoading(context: Context?) {
        dismissLoading()
        if (context is FragmentActivity) {
            loadingToast = ToastUtils.showLoadingToast(context, "请稍后...")
        }
    }

    private fun dismissLoading() {
        loadingToast?.dismissAllowingStateLoss()
        loadingToast = null
    }

    /**
     * Second login step. On success it closes the login page, records the session with the token
     * and the stored extra, and reports SUCCESS. On error it only hides the page's loading state,
     * so the page stays open, and reports FAILED.
     */
    private fun loginWithAccountToken(token: AccountToken) {
        UserCenterApi.loginWithToken(
            token,
            object : HttpCallback2<AccountProfile> {
                override fun onResult(result: AccountProfile) {
                    OneKeyLoginHelper.quitLoginPage()
                    SessionManager.notifyLogin(result, token, extra)
                    callback?.onLoginActionComplete(LoginActionListener.SUCCESS, "登录成功")
                }

                override fun onError(e: BaseHttpException, type: HttpExceptionType) {
                    OneKeyLoginHelper.hideLoginLoading()
                    callback?.onLoginActionComplete(LoginActionListener.FAILED, "登录失败，请稍后重试")
                }
            },
        )
    }

    /**
     * First login step, exchanging the page token for an AccountToken. On error it shows a toast
     * and hides the loading state but does not call the callback.
     */
    private fun loginWithOneKeyToken(token: String) {
        UserCenterApi.oneKeyLogin(
            token,
            object : HttpCallback2<AccountToken> {
                override fun onResult(result: AccountToken) {
                    loginWithAccountToken(result)
                }

                override fun onError(e: BaseHttpException, type: HttpExceptionType) {
                    OneKeyLoginHelper.hideLoginLoading()
                    ToastUtils.showShortToast("一键登录失败，请使用其它方式登录")
                }
            },
        )
    }

    /**
     * 启动一键登录入口。
     */
    fun startOneKeyLogin(context: Context?, extra: Bundle?, uiConfig: BaseAuthConfig): Boolean {
        // The extra is stored before the early return below, so it is replaced even when this call
        // returns false.
        this.extra = extra
        val secret = OneKeyLoginHelper.getSecret()
        // A null context or an empty secret returns false before any listener is installed, and
        // LoginLauncher.start then opens the login activity instead.
        if (context == null || secret.isNullOrEmpty()) return false

        OneKeyLoginHelper.initialize(context, secret)
        OneKeyLoginHelper.setTokenListener(object : TokenResultListener {
            override fun onTokenFailed(token: String?) {
                dismissLoading()
                OneKeyLoginHelper.hideLoginLoading()
                // The listener is cleared before the result is parsed, so no later token event
                // reaches this object.
                OneKeyLoginHelper.clearTokenListener()
                // Parsing is wrapped in runCatching, so a null, empty or malformed token gives a
                // null ret.
                val ret = runCatching { if (!token.isNullOrEmpty()) TokenRet.fromJson(token) else null }.getOrNull()
                // Only code 700000 maps to CANCELLED. Every other failure, including an
                // unparseable token, maps to OPEN_LOGIN_PAGE, which LoginLauncher answers by
                // opening the login activity.
                if (ret?.code == "700000") {
                    callback?.onLoginActionComplete(LoginActionListener.CANCELLED, "用户取消一键登录")
                } else {
                    callback?.onLoginActionComplete(LoginActionListener.OPEN_LOGIN_PAGE, "登录失败，请稍后重试")
                }
            }

            override fun onTokenSuccess(token: String?) {
                dismissLoading()
                val ret = runCatching { if (!token.isNullOrEmpty()) TokenRet.fromJson(token) else null }.getOrNull()
                // The flow continues only for code 600000 and clears the listener after the server
                // login has started.
                if (ret != null && ret.code == "600000") {
                    loginWithOneKeyToken(ret.token)
                    OneKeyLoginHelper.clearTokenListener()
                }
            }
        })

        // The return value tells the caller whether the page was requested; false lets
        // LoginLauncher fall back.
        return if (OneKeyLoginHelper.isEnvAvailable()) {
            authConfig = uiConfig
            // Each page starts with the agreement unchecked.
            agreementChecked = false
            showLoading(context)
            OneKeyLoginHelper.applyUiConfig(uiConfig)
            // This must run after authConfig is assigned, because bindAuthViews reads that field.
            bindAuthViews()
            OneKeyLoginHelper.requestLoginToken(context)
            true
        } else {
            false
        }
    }

    private fun bindAuthViews() {
        authConfig?.setUIListener(object : AuthUiListener {
            override fun onCheckChanged(checked: Boolean) {
                agreementChecked = checked
            }

            override fun onLoginTypeClick(loginType: String) {
                // Only the wechat entry requires the agreement. The toast returns early and leaves
                // the page and the token listener untouched.
                if (loginType == "wechat" && !agreementChecked) {
                    ToastUtils.showShortToast("请同意服务条款")
                    return
                }
                dismissLoading()
                OneKeyLoginHelper.hideLoginLoading()
                OneKeyLoginHelper.clearTokenListener()

                // 交给外部决定是否接管
                val handled = callback?.handleLoginType(loginType) ?: false
                // Whether the page closes depends on the host. When handleLoginType returns false,
                // the page stays open, but the token listener has already been cleared.
                if (handled) {
                    // 已被外部接管, 退出一键登录页
                    OneKeyLoginHelper.quitLoginPage()
                }
            }

            // Closing tears down the loading state and the listener, quits the page and reports
            // CANCELLED.
            override fun onCloseClick() {
                dismissLoading()
                OneKeyLoginHelper.hideLoginLoading()
                OneKeyLoginHelper.clearTokenListener()
                OneKeyLoginHelper.quitLoginPage()
                callback?.onLoginActionComplete(LoginActionListener.CANCELLED, "用户取消一键登录")
            }
        })
    }
}
