/*
 * Starts TTAdSdk with a configuration that includes a custom controller and exposes the SDK's ad
 * manager to the generators. The controller allows location and phone-state use only while
 * ProtocolState reports acceptance. It supplies IMEI and cached OAID values from DeviceInfoUtils
 * and gives no location.
 */
package app.ad.csj

import android.content.Context
import app.common.CommonConfig
import app.protocol.ProtocolState
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.TTLocation
import com.dordenia.common.utils.DeviceInfoUtils

object CsjSdkManager {

    fun initSdk(context: Context?, callback: (success: Boolean) -> Unit) {
        // When the context is null, and when init throws, the method returns without invoking the
        // callback.
        if (context == null) return
        try {
            TTAdSdk.init(context, buildConfig(), SdkInitCallback(callback))
        } catch (e: Throwable) {
            // ignore
        }
    }

    /**
     * A single controller instance is shared by every configuration that buildConfig produces.
     */
    private val customController= object : TTCustomController() {

        override fun isCanUseLocation(): Boolean {
            return ProtocolState.isAccepted()
        }

        override fun isCanUsePhoneState(): Boolean {
            return ProtocolState.isAccepted()
        }

        override fun getDevImei(): String? {
            return DeviceInfoUtils.getDeviceImei(CommonConfig.getAppContext())
        }

        override fun getDevOaid(): String? {
            return DeviceInfoUtils.getCachedOaid()
        }

        // The SDK is never given a location object.
        override fun getTTLocation(): TTLocation? = null

    }

    private fun buildConfig(): TTAdConfig {
        return TTAdConfig.Builder()
            .appId("YOUR_CSJ_APP_ID")
            .useTextureView(true)
            .allowShowNotify(true)
            .customController(customController)
            .directDownloadNetworkType(4, 3)
            .supportMultiProcess(false)
            .needClearTaskReset()
            .debug(CommonConfig.getDebugMode())
            .build()
    }

    /**
     * Returns whatever TTAdSdk returns, and callers check it for null.
     */
    fun getAdManager(): TTAdManager? = TTAdSdk.getAdManager()

}
