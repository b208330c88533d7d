/*
 * Sets up the full-screen variant with a visible navigation bar and return button and slightly
 * wider gaps below the number field.
 */
package usercenter.onekey

import com.mobile.auth.gatewayauth.AuthUIConfig

class FullScreenAuthConfig : BaseAuthConfig() {
    override fun applyConfig(builder: AuthUIConfig.Builder) {
        builder.setNavHidden(false) // 设置导航栏是否隐藏
            .setNavReturnHidden(false) // 设置导航栏返回按钮是否隐藏
            .setLogoOffsetY(18)
            .setNumFieldOffsetY(84) // 设置号码栏相对于标题栏下边缘 y 偏移
            .setSloganOffsetY(134) // 设置slogan相对于标题栏下边缘的y偏移;
            .setLogBtnOffsetY(174) // 设置登录按钮相对于标题栏下边缘的y偏移
            .setPrivacyOffsetY_B(24)
    }

    /**
     * Uses a shorter 290:400 ratio than the base class; a width of 280 gives 280*400/290 = 386.
     */
    override val dialogHeight: Int
        get() = dialogWidth * 400 / 290
}
