/*
 * Opens the user agreement and privacy policy pages in the in-app web view screen, passing the
 * application context, a fixed URL constant and a title from string resources. The getters return
 * the same constants that the open methods load.
 */
package app.privacy

import app.common.CommonConfig
import app.resource.ResourceUtils
import com.zalnevan.videoss.R
import com.zalnevan.videoss.module.webview.VideoWebViewActivity

/**
 * 协议链接管理类
 *
 * 功能：提供用户协议和隐私政策的跳转功能
 *
 * 使用方式：
 * ```kotlin
 * // 打开用户协议
 * AgreementLinks.openUserAgreement()
 *
 * // 打开隐私政策
 * AgreementLinks.openPrivacyPolicy()
 * ```
 */
object AgreementLinks {
    /**
     * 用户协议URL
     */
    const val USER_AGREEMENT_URL = "https://cdn.agreements.example/video/xieyi/user2.html"

    /**
     * 隐私政策URL
     */
    const val PRIVACY_URL = "https://cdn.agreements.example/video/xieyi/privacy2.html"

    /**
     * 打开用户协议页面
     *
     * 通过 VideoWebViewActivity 打开
     */
    fun openUserAgreement() {
        // The URL is the same constant that getUserAgreementUrl returns, so the page opened and
        // the URL reported always match.
        VideoWebViewActivity.start(
            CommonConfig.getAppContext(),
            USER_AGREEMENT_URL,
            ResourceUtils.getStringById(R.string.agreement_user)
        )
    }

    /**
     * 打开隐私政策页面
     *
     * 通过 VideoWebViewActivity 打开
     */
    fun openPrivacyPolicy() {
        VideoWebViewActivity.start(
            CommonConfig.getAppContext(),
            PRIVACY_URL,
            ResourceUtils.getStringById(R.string.agreement_privacy)
        )
    }

    /**
     * 获取用户协议URL
     *
     * @return 用户协议完整URL
     */
    fun getUserAgreementUrl(): String {
        // Wraps the constant in a method so callers can read it through a function call instead of
        // the field.
        return USER_AGREEMENT_URL
    }

    /**
     * 获取隐私政策URL
     *
     * @return 隐私政策完整URL
     */
    fun getPrivacyUrl(): String {
        return PRIVACY_URL
    }
}
