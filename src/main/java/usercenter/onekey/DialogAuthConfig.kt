/*
 * Sets up the dialog variant of the login page. The built-in navigation bar and its return button
 * are hidden. A custom layout supplies close, WeChat and SMS buttons, and their clicks are
 * forwarded to the shared UI listener.
 */
package usercenter.onekey

import android.view.View
import listener.DebouncedClickListener
import com.zalnevan.uc.R
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate

class DialogAuthConfig : BaseAuthConfig() {
    override fun registerAuthViews(authHelper: PhoneNumberAuthHelper) {
        authHelper.addAuthRegisterXmlConfig(
            AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.jbuser_onekey_custom_view, object : AbstractPnsViewDelegate() {
                    override fun onViewCreated(view: View?) {
                        // Listeners are bound here because the layout's views can be found only
                        // after the delegate has created them.
                        bindClickListeners(this)
                    }
                }).build()
        )
    }

    private fun bindClickListeners(delegate: AbstractPnsViewDelegate) {
        delegate.apply {
            // Debounced listeners look up uiListener at click time; with no listener set, a click
            // does nothing.
            findViewById(R.id.jbuser_onekey_close_view).setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    uiListener?.onCloseClick()
                }
            })
            findViewById(R.id.jbuser_onekey_type_wechat_view).setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    // The layout sends only the type keys "wechat" and "sms"; receivers must match
                    // these exact strings.
                    uiListener?.onLoginTypeClick("wechat")
                }
            })
            findViewById(R.id.jbuser_onekey_type_phone_view).setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    uiListener?.onLoginTypeClick("sms")
                }
            })
        }
    }

    override fun applyConfig(builder: AuthUIConfig.Builder) {
        // The offsets increase from logo to number, slogan and button, so the elements stack
        // downward in that order.
        builder.setNavHidden(true)
            .setNavReturnHidden(true)
            .setPrivacyOffsetY_B(12)
            .setLogoOffsetY(18)
            .setNumFieldOffsetY(84)
            .setSloganOffsetY(130)
            .setLogBtnOffsetY(168)
    }

}
