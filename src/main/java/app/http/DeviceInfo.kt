/*
 * Collects device and app details from the application context into a string map, and builds a
 * user-agent string from the package name and version.
 */
package app.http

import app.common.CommonConfig
import com.dordenia.common.utils.AppUtils
import com.dordenia.common.utils.DeviceInfoUtils

object DeviceInfo {

    // 获取设备信息字段
    fun getDeviceInfoMap(): Map<String, String> {
        val context = CommonConfig.getAppContext()
        // A HashMap does not keep insertion order, so the keys come back in no fixed order.
        val result = HashMap<String, String>()

        result["brand"] = DeviceInfoUtils.getBrand()
        result["model"] = DeviceInfoUtils.getModel()

        // cid is added only when the Android ID is non-null and non-empty; every other key is
        // always written.
        DeviceInfoUtils.getAndroidId(context)?.let {
            if (it.isNotEmpty()) {
                result["cid"] = it
            }
        }

        // If any of these getters returns null, the string template stores the text "null" rather
        // than leaving the key out.
        result["version-code"] = "${DeviceInfoUtils.getAppVersionCode(context)}"
        result["version-name"] = "${DeviceInfoUtils.getAppVersionName(context)}"
        result["os"] = "Android"
        result["os-version"] = DeviceInfoUtils.getOsVersion()
        result["pkg-name"] = "${DeviceInfoUtils.getPackageName(context)}"
        result["channel"] = DeviceInfoUtils.getChannel(context)

        // Width and height are joined with an asterisk, for example 1080 and 1920 give
        // "1080*1920".
        result["resolution"] = "${DeviceInfoUtils.getScreenWidth()}*${DeviceInfoUtils.getScreenHeight()}"
        return result
    }

    fun getUserAgent(): String? {
        // packageInfo may be null, in which case a null package name is passed on to
        // buildUserAgent.
        val packageInfo = AppUtils.getPackageInfoSafely(CommonConfig.getAppContext())
        return UserAgent.buildUserAgent(CommonConfig.getAppContext(), packageInfo?.packageName,
            DeviceInfoUtils.getAppVersionName(CommonConfig.getAppContext()),
            DeviceInfoUtils.getAppVersionCode(CommonConfig.getAppContext()))
    }
}
