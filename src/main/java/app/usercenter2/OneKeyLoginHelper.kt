/*
 * Holds one process-wide phone-number auth helper and forwards listener, token, login-page and
 * UI-config calls to it. initialize must succeed first. Until then, each forwarding call does
 * nothing and isEnvAvailable returns false.
 */
package app.usercenter2

import android.content.Context
import app.common.CommonConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import usercenter.onekey.BaseAuthConfig

object OneKeyLoginHelper {

    /**
     * Only setSecret and getSecret touch this; initialize passes its own secret argument instead.
     */
    private var authSecret: String? = null
    private var authHelper: PhoneNumberAuthHelper?= null

    fun setTokenListener(listener: TokenResultListener?) {
        authHelper?.setAuthListener(listener)
    }

    fun clearTokenListener() {
        setTokenListener(null)
    }

    fun requestLoginToken(context: Context) {
        authHelper?.getLoginToken(context, 5000)
    }

    fun quitLoginPage() {
        authHelper?.quitLoginPage()
    }

    fun hideLoginLoading() {
        authHelper?.hideLoginLoading()
    }

    fun initialize(context: Context, secret: String?) {
        // Once a helper exists, later calls are ignored. A thrown error leaves the helper null, so
        // a later call tries again.
        if (null == authHelper) {
            try {
                authHelper = PhoneNumberAuthHelper.getInstance(context, null);
                authHelper?.reporter?.setLoggerEnable(CommonConfig.isDebugMode());
                authHelper?.setAuthSDKInfo(secret);
            } catch (ignore: Throwable) {
            }
        }
    }

    fun setSecret(secret: String?) {
        authSecret = secret;
    }

    fun getSecret():String? {
        return authSecret;
    }

    fun isEnvAvailable(): Boolean {
        return authHelper?.checkEnvAvailable() ?: false;
    }

    fun applyUiConfig(uiConfig: BaseAuthConfig?) {
        run {
            uiConfig?.configure(authHelper);
        }
    }
}
