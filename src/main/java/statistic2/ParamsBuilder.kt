/*
 * Builds the string maps sent to the statistics server: deviceParams for device registration and
 * buildEventParams for each reported event. Both read identifiers at call time from the app
 * context and StatisticDeviceManager. Missing identifiers are replaced with empty strings, so
 * every key is always present.
 */
package statistic2

import android.content.Context
import app.common.CommonConfig
import com.dordenia.common.utils.DeviceInfoUtils
import statistic.StatisticDeviceManager

internal object ParamsBuilder {
    fun deviceParams(): Map<String, String> {
        val context = CommonConfig.getAppContext()
        return HashMap<String, String>().apply {
            put("imei", DeviceInfoUtils.getDeviceImei(context) ?: "")
            put("oaid", StatisticDeviceManager.getOaid() ?: "")
            put("cid", DeviceInfoUtils.getAndroidId(context) ?: "")
        }
    }

    fun buildEventParams(eventId: String, eventTime: Long, extra: String?): Map<String, String> {
        val context = CommonConfig.getAppContext()
        return HashMap<String, String>().apply {
            put("imei", DeviceInfoUtils.getDeviceImei(context) ?: "")
            put("oaid", StatisticDeviceManager.getOaid() ?: "")
            put("cid", DeviceInfoUtils.getAndroidId(context) ?: "")
            // Only event params carry device_id. StatHttpManager stores this value through
            // StatisticDeviceManager.setDeviceId after registration.
            put("device_id", StatisticDeviceManager.getDeviceId() ?: "")
            put("event", eventId)
            // reportEvent passes the time in seconds, so 1700000000 is sent as "1700000000".
            put("event_time", eventTime.toString())
            // A null or empty extra leaves out the params key entirely.
            if (!extra.isNullOrEmpty()) {
                put("params", extra)
            }
        }
    }
}
