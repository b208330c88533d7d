/*
 * Keeps the current account id in shared preferences and treats a user as logged in only when that
 * id is non-empty and its cached token reports valid. Profile loading, WeChat bind and unbind, and
 * logout are sent through UserCenterApi with the current id. Each request is paired with a private
 * callback that turns the outcome into a toast or forwards it to a caller's
 * AccountProfileCallback. The unbind, binding-check and logout entry points check login first and
 * return early, with an optional toast. toErrorMessage maps server error codes to hint text shared
 * by the bind and unbind callbacks.
 */
package app.usercenter2

import app.usercenter.UserCenterApi
import usercenter.callback.AccountProfileCallback
import com.zalnevan.uc.objects.JBUserCommonResult
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.profile.objects.AccountProfile
import com.dordenia.common.utils.ToastUtils
import usercenter.net.HttpCallback2
import app.profile.ProfileStore
import app.storage.SharedPrefs
import app.token.AccountTokenCache

object AccountManager {

    const val CURRENT_ACCOUNT_ID_KEY = "jb_user_center_current_account_id"
    fun getCurrentAccountId(): String? {
        return SharedPrefs.accessor.getString(CURRENT_ACCOUNT_ID_KEY)
    }
    /**
     * Null and empty ids both remove the key instead of writing a value, so a blank id is never
     * stored.
     */
    fun setCurrentAccountId(accountId: String?) {
        if (accountId.isNullOrEmpty()) {
            SharedPrefs.accessor.remove(CURRENT_ACCOUNT_ID_KEY)
        } else {
            SharedPrefs.accessor.putString(CURRENT_ACCOUNT_ID_KEY, accountId)
        }
    }

    fun clearCurrentAccount() {
        setCurrentAccountId(null)
    }

    /**
     * 获取当前用户信息
     * return 不为空代表已登录
     */
    fun getCurrentProfile(): AccountProfile? {
        return if (isLoggedIn()) {
            ProfileStore.getProfile(getCurrentAccountId())
        } else {
            null
        }
    }

    /**
     * Login needs both a stored id and a token for it whose isValid() is true. With no cached
     * token the safe call yields null, and null == true is false.
     */
    fun isLoggedIn(): Boolean {
        val accountId = getCurrentAccountId()
        if (accountId.isNullOrEmpty()) {
            return false
        }

        return AccountTokenCache.getToken(accountId)?.isValid() == true
    }

    /** 加载用户信息 */
    fun loadProfile(callback: AccountProfileCallback?) {
        // The current id is passed as is, even when null, and the wrapper forwards the result or
        // the error to the optional callback.
        UserCenterApi.fetchProfile(getCurrentAccountId(), ProfileCallback(callback))
    }

    /** 微信绑定 */
    fun bindWeChat(code: String?) {
        UserCenterApi.bindWechat(getCurrentAccountId(), code, BindWeChatCallback())
    }
    /** 微信解绑 */
    fun unbindWeChat(showToast: Boolean = true) {
        if (!isLoggedIn()) {
            if (showToast) {
                ToastUtils.showShortToast("当前未登录")
            }
            return
        }
        val profile = getCurrentProfile()
        // Only a bind state of exactly 1 counts as bound; a null profile or any other state takes
        // the not-bound branch.
        if (profile != null && profile.getWechatBindState() == 1) {
            UserCenterApi
                .unbindWechat(getCurrentAccountId(), UnbindWeChatCallback(showToast))
        } else {
            if (showToast) {
                ToastUtils.showShortToast("当前未绑定微信")
            }
        }
    }
    /** 检查当前微信绑定状态 */
    fun checkWeChatBinding(showToast: Boolean = true) {
        if (!isLoggedIn()) {
            if (showToast) {
                ToastUtils.showShortToast("当前未登录")
            }
            return
        }
        val profile = getCurrentProfile()
        if (profile != null && profile.getWechatBindState() == 1) {
            if (showToast) {
                ToastUtils.showShortToast("当前已绑定微信")
            }
        } else {
            // Not bound starts WeChat auth with the "jb_state_wechat_bind" state. This branch never
            // shows a toast, even when showToast is true.
            WeChatHelper.startAuth("jb_state_wechat_bind")
        }
    }

    /** 用户登出 */
    fun logout(showToast: Boolean = true) {
        if (!isLoggedIn()) {
            if (showToast) {
                ToastUtils.showShortToast("当前未登录")
            }
            return
        }
        // The request goes out only when logged in, and its outcome is reported solely as a toast
        // when showToast is true.
        UserCenterApi.logout(getCurrentAccountId(), LogoutCallback(showToast))
    }

    /** 将接口错误转换为提示文案，没有对应文案时返回 null */
    fun toErrorMessage(e: BaseHttpException, type: HttpExceptionType): String? {
        var hint: String? = null
        // HTTP 429 is checked only for standard-HTTP errors, while internal errors map by code.
        // For example, code 10002 with EX_INTERNAL_TYPE gives the SMS-code message, but an
        // unlisted code such as 10004 leaves hint null.
        if (type == HttpExceptionType.EX_STD_HTTP_TYPE && e.errorCode == 429) {
            hint = "操作过于频繁，请稍后再试"
        } else if (type == HttpExceptionType.EX_INTERNAL_TYPE) {
            when (e.errorCode) {
                10001 -> hint = "验证失败，请重新验证"
                10002 -> hint = "短信验证码错误"
                10003 -> hint = "手机号已被注册"
                10005 -> hint = "账号或密码错误"
                10006 -> hint = "微信登录已过期，请重新登录"
                10007 -> hint = "该微信账号已被绑定"
                10010 -> hint = "该昵称存在敏感词，请重新设置"
                10011 -> hint = "该帐号登录设备数量达到上限"
            }
        }
        return hint
    }

    /**
     * When showToast is false, both success and failure stay silent. Otherwise errors use
     * toErrorMessage and fall back to a generic failure text when it returns null.
     */
    private class UnbindWeChatCallback(private val showToast: Boolean) :
        HttpCallback2<JBUserCommonResult> {
        override fun onResult(t: JBUserCommonResult) {
            if (showToast) {
                ToastUtils.showShortToast("微信解绑成功")
            }
        }

        override fun onError(e: BaseHttpException, type: HttpExceptionType) {
            if (!showToast) {
                return
            }
            val hint = toErrorMessage(e, type)
            if (hint != null) {
                ToastUtils.showShortToast(hint)
            } else {
                ToastUtils.showShortToast("微信解绑失败")
            }
        }
    }

    /**
     * Adapts HttpCallback2 to AccountProfileCallback; with a null callback, both results and
     * errors are dropped.
     */
    private class ProfileCallback(private val callback: AccountProfileCallback?) :
        HttpCallback2<AccountProfile> {
        override fun onResult(t: AccountProfile) {
            callback?.onProfileLoaded(t)
        }

        override fun onError(e: BaseHttpException, type: HttpExceptionType) {
            callback?.onError(e, type)
        }
    }

    /**
     * Shows fixed success or failure text and never consults toErrorMessage, so specific error
     * codes are not surfaced on logout.
     */
    private class LogoutCallback(private val showToast: Boolean) :
        HttpCallback2<JBUserCommonResult> {
        override fun onResult(t: JBUserCommonResult) {
            if (showToast) {
                ToastUtils.showShortToast("退出登录成功")
            }
        }

        override fun onError(e: BaseHttpException, type: HttpExceptionType) {
            if (showToast) {
                ToastUtils.showShortToast("退出登录失败")
            }
        }
    }

    /**
     * Always toasts, since bindWeChat takes no showToast flag. Errors prefer the mapped hint and
     * fall back to a generic bind-failure text.
     */
    private class BindWeChatCallback : HttpCallback2<JBUserCommonResult> {
        override fun onResult(t: JBUserCommonResult) {
            ToastUtils.showShortToast("微信绑定成功")
        }

        override fun onError(e: BaseHttpException, type: HttpExceptionType) {
            val hint = toErrorMessage(e, type)
            if (hint != null) {
                ToastUtils.showShortToast(hint)
            } else {
                ToastUtils.showShortToast("微信绑定失败")
            }
        }
    }
}
