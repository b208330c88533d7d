/*
 * Initialises the short drama SDK and the AppLog analytics SDK, and posts the drama SDK's start
 * result on the event bus. init passes the settings file name and a config holding the debug flag
 * and a privacy controller that denies phone state and Android ID use, then calls start(true). If
 * that first start fails, onStartResult calls start(false) once more. The second attempt's result,
 * success or not, is posted as a DPSdkStartEvent, while a first-attempt success is posted
 * directly.
 */
package app.sdk

import android.app.Application
import applog.UriConfigProvider
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.bytedance.sdk.dp.IDPPrivacyController
import com.zalnevan.videoss.module.rxevent.DPSdkStartEvent
import com.dordenia.common.utils.DeviceInfoUtils
import app.common.CommonConfig
import eventbus.EventBus

/**
 * 穿山甲短剧SDK
 */
object DpSdkHelper {
    private const val SETTINGS_FILE = "dpsdk_setting.json"
    const val APP_ID = "YOUR_APPLOG_APP_ID"

    private val privacyController = object : IDPPrivacyController() {
        override fun isCanUsePhoneState(): Boolean {
            return false
        }

        override fun getImei(): String {
            // The device lookups may return null, and the SDK then receives an empty string rather
            // than null.
            return DeviceInfoUtils.getDeviceImei(CommonConfig.getAppContext()) ?: ""
        }

        override fun isCanUseAndroidId(): Boolean {
            return false
        }

        override fun getAndroidId(): String {
            return DeviceInfoUtils.getAndroidId(CommonConfig.getAppContext()) ?: ""
        }

        override fun getImsi(): String {
            return DeviceInfoUtils.getImsi(CommonConfig.getAppContext()) ?: ""
        }
    }

    /**
     * Built when the object is first accessed, so the debug mode is read only once at that time.
     */
    private val sdkConfig = DPSdkConfig.Builder()
        .debug(CommonConfig.getDebugMode())
        .privacyController(privacyController)
        .build()


    private fun onStartResult(firstTime: Boolean, success: Boolean, msg: String?) {
        // 首次启动失败时重试一次
        if(!success && firstTime) {
            start(false)
        } else {
            EventBus.post(
                DPSdkStartEvent(
                    success = success
                )
            )
        }
    }

    fun start(firstTime: Boolean) {
        DPSdk.start { success, msg -> onStartResult(firstTime, success, msg) }
    }

    fun init(context: Application) {
        // Exceptions from DPSdk.init or the first start call are swallowed, and if init throws,
        // start is never called and no event is posted.
        runCatching {
            DPSdk.init(context, SETTINGS_FILE, sdkConfig)
            start(true)
        }
    }

    fun isStarted(): Boolean {
        return DPSdk.isStartSuccess()
    }

    fun initAppLog(context: Application) {
        runCatching {
            val initConfig = InitConfig(APP_ID, DeviceInfoUtils.getChannel(context))
            initConfig.uriConfig = UriConfigProvider.getUriConfig(0)
            initConfig.setAutoStart(true)
            AppLog.init(context, initConfig)
        }
    }
}
