/*
 * Single entry point for login. start tries one-key login first and falls back to
 * JBUserCenterLoginActivity when it cannot be launched. One shared actionListener receives results
 * from both LoginController and WechatLoginHelper and turns them into a single LoginCallback call.
 * pendingCallback and pendingExtra hold the state of one login at a time; each start overwrites
 * them and finish clears them.
 */
package app.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.common.CommonConfig
import com.zalnevan.uc.login.JBUserCenterLoginActivity
import com.dordenia.common.utils.AppUtils
import usercenter.callback.LoginCallback
import usercenter.onekey.DialogAuthConfig

/**
 * 文件: 统一的登录入口协调器, 负责在一键登录不可用时回退到自建登录页, 并根据入口拉起微信或验证码登录.
 */
object LoginLauncher {

    private val wechatHelper: WechatLoginHelper = WechatLoginHelper()
    private val loginController: LoginController = LoginController()

    private var pendingExtra: Bundle? = null
    private var pendingCallback: LoginCallback? = null

    /**
     * OPEN_LOGIN_PAGE is not a final result, so it opens the login activity and keeps the pending
     * state. Every other state ends the flow, and only SUCCESS counts as success.
     */
    private val actionListener = object : LoginActionListener {
        override fun onLoginActionComplete(state: Int, msg: String?) {
            if (state == LoginActionListener.OPEN_LOGIN_PAGE) {
                launchLoginActivity(CommonConfig.appContext, pendingExtra)
                return
            }
            finish(state == LoginActionListener.SUCCESS, msg)
        }

        override fun handleLoginType(loginType: String?): Boolean {
            return launchForType(loginType)
        }
    }

    /**
     * Both helpers report to the same listener, so their results share one pending callback.
     */
    init {
        wechatHelper.setCallback(actionListener)
        loginController.setCallback(actionListener)
    }

    fun start(context: Context?, extra: Bundle?, callback: LoginCallback?) {
        pendingCallback = callback
        pendingExtra = extra
        val launched = loginController.startOneKeyLogin(context, extra, DialogAuthConfig())
        if (!launched) {
            launchLoginActivity(context, extra)
        }
    }

    /**
     * Returns true when the entry is taken over, which makes LoginController quit the one-key
     * page. Unknown types return false.
     */
    private fun launchForType(type: String?): Boolean {
        return when (type) {
            "wechat" -> wechatHelper.resumeWechatLogin(pendingExtra)
            "sms" -> {
                launchLoginActivity(CommonConfig.appContext, pendingExtra)
                true
            }

            else -> false
        }
    }

    private fun launchLoginActivity(context: Context?, extra: Bundle?) {
        // A null context falls back to the application context.
        val ctx = context ?: CommonConfig.appContext
        val intent = Intent(ctx, JBUserCenterLoginActivity::class.java)
        extra?.let { intent.putExtras(it) }
        AppUtils.startActivitySafely(ctx, intent)
    }

    /**
     * When no message is given, the text depends on success, for example finish(false) reports
     * "用户取消". The callback is cleared afterwards, so a second finish reaches nobody.
     */
    fun finish(success: Boolean, msg: String? = null) {
        val msgText = msg ?: if (success) "登录成功" else "用户取消"
        pendingCallback?.onLoginResult(success, msgText)
        pendingCallback = null
        pendingExtra = null
    }
}
