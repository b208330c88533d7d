/*
 * Builds the setup for a phone-number one-key login page and forwards its UI events to an
 * AuthUiListener. configure is the single entry point. It clears earlier registrations, lets a
 * subclass add custom views and installs a click listener for the checkbox. It then fills one
 * builder, first through the subclass's applyConfig and then through applyCommonConfig. Dialog
 * size, orientation and the agreement name are computed from the device each time they are read.
 */
package usercenter.onekey

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import app.common.CommonConfig
import app.resource.ResourceUtils
import com.zalnevan.uc.R
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.dordenia.common.utils.DeviceInfoUtils
import usercenter.callback.SessionManager
import kotlin.math.min
import org.json.JSONObject

/**
 * Subclasses supply per-layout offsets through applyConfig and may override dialogWidth,
 * dialogHeight and registerAuthViews.
 */
abstract class BaseAuthConfig {

    private val context: Context = CommonConfig.appContext

    /**
     * Read through uiListener only when an event arrives, so a listener set after configure still
     * receives later clicks.
     */
    private var mUIListener: AuthUiListener? = null

    /**
     * Width in dp: 80% of the screen width converted from pixels to dp, capped at 280; a 1080 px
     * screen at density 3.0 gives 288, so 280 is used.
     */
    protected open val dialogWidth: Int
        get() = min(280, (DeviceInfoUtils.getScreenWidth() * 0.80f / DeviceInfoUtils.getScreenDensity()).toInt())

    /**
     * Keeps a 290:460 width-to-height ratio; a 280 width gives 280*460/290 = 444 after integer
     * division.
     */
    protected open val dialogHeight: Int
        get() = dialogWidth * 460 / 290

    /**
     * Only API level 26 gets SCREEN_ORIENTATION_BEHIND; every other level is locked to sensor
     * portrait.
     */
    protected val orientation: Int
        get() = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_BEHIND
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

    fun setUIListener(listener: AuthUiListener?) {
        this.mUIListener = listener
    }

    /**
     * Same effect as setUIListener, but reachable only from subclasses.
     */
    protected fun bindUIListener(listener: AuthUiListener?) {
        this.mUIListener = listener
    }

    protected val uiListener: AuthUiListener?
        get() = mUIListener

    protected abstract fun applyConfig(builder: AuthUIConfig.Builder)
    protected open fun registerAuthViews(authHelper: PhoneNumberAuthHelper) {}

    /**
     * A null helper is ignored without error; the finished config is handed to the helper only
     * here, so later changes need another call.
     */
    fun configure(authHelper: PhoneNumberAuthHelper?) {
        if (authHelper == null) return
        // Clears XML and view configs registered earlier, so repeated calls do not keep old
        // registrations next to the ones registerAuthViews adds.
        authHelper.removeRegisterConfigs()
        registerAuthViews(authHelper)
        // Only code "700003" is acted on. Its params are JSON {"isChecked":…}, forwarded as the
        // checkbox state. Other codes are ignored.
        authHelper.setUIClickListener { code: String?, _, params ->
            when (code) {
                "700003" -> {
                    // Null or malformed params make JSONObject throw, and a missing key makes
                    // optBoolean return false, so both cases report unchecked.
                    val checked = runCatching { JSONObject(params).optBoolean("isChecked") }.getOrDefault(false)
                    uiListener?.onCheckChanged(checked)
                }
            }
        }

        val config = AuthUIConfig.Builder()
        applyConfig(config)
        // Runs after applyConfig, so any builder property set by both ends with the common value.
        applyCommonConfig(config)
        authHelper.setAuthUIConfig(config.create())
    }

    protected open fun applyCommonConfig(builder: AuthUIConfig.Builder) {
        // Read once into locals because the getters recompute from the screen on every access;
        // with width 280 the login button gets 250.
        val widthDp = dialogWidth
        val heightDp = dialogHeight

        builder.setLightColor(true)
            .setDialogBottom(false)
            .setPackageName(DeviceInfoUtils.getPackageName(context))
            // 导航栏样式
            .setNavText("用户登录")
            .setNavTextColor(Color.parseColor("#333333"))
            .setNavTextSizeDp(18)
            .setNavColor(Color.TRANSPARENT)
            .setNavReturnImgDrawable(ResourceUtils.getDrawableById(R.mipmap.jbuser_icon_close))
            // 导航栏样式（协议页面）
            .setWebNavColor(Color.WHITE)
            .setWebNavTextColor(Color.parseColor("#333333"))
            .setWebNavTextSizeDp(18)
            .setWebViewStatusBarColor(Color.TRANSPARENT)
            .setWebNavReturnImgDrawable(ResourceUtils.getDrawableById(R.mipmap.jbuser_nav_ic_back))
            // 协议文案与颜色
            .setAppPrivacyOne(protocolName, SessionManager.userAgreementUrl)
            .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#43A0FD"))
            .setPrivacyTextSizeDp(12)
            .setPrivacyState(false)
            .setVendorPrivacyPrefix("《")
            .setVendorPrivacySuffix("》")
            // 选择框样式
            .setCheckboxHidden(false)
            // 切换到短信登录
            .setSwitchAccHidden(true)
            // 应用图标样式
            .setLogoWidth(48)
            .setLogoHeight(48)
            .setLogoImgDrawable(SessionManager.getIconDrawable())
            // 手机号码样式
            .setNumberSizeDp(24)
            // 品牌标语
            .setSloganTextSizeDp(12)
            .setSloganTextColor(Color.parseColor("#999999"))
            // 一键登录按钮
            .setLogBtnWidth(widthDp - 30)
            .setLogBtnMarginLeftAndRight(16)
            .setLogBtnHeight(44)
            .setLogBtnTextSizeDp(18)
            // 窗口布局
            .setDialogWidth(widthDp)
            .setDialogHeight(heightDp)
            .setScreenOrientation(orientation)
            // 动画
            .setAuthPageActIn("jbuser_anim_alpha_fade_in", "jbuser_anim_alpha_fade_out")
            .setAuthPageActOut("jbuser_anim_alpha_fade_in", "jbuser_anim_alpha_fade_out")
    }

    /**
     * 隐私条款名称
     */
    protected val protocolName: String
        get() {
            // A null or empty resource falls back to the app name wrapped in 《》; otherwise the
            // resource is used as a format pattern with the app name as its argument.
            val nameFormat = ResourceUtils.getStringById(R.string.jbuser_login_protocol_name)
            return if (nameFormat.isNullOrEmpty()) {
                "《${DeviceInfoUtils.getAppName(context)}用户协议》"
            } else {
                String.format(nameFormat, DeviceInfoUtils.getAppName(context))
            }
        }

    // 解除配置过的xml与view
    private fun PhoneNumberAuthHelper.removeRegisterConfigs() {
        this.removeAuthRegisterXmlConfig()
        this.removeAuthRegisterViewConfig()
    }
}
