/*
 * Keeps the OAID and device id in shared preferences and coordinates device registration. While no
 * non-empty device id is stored, callers are queued and share one pending request; when it reports
 * back, every queued callback gets its result and the queue is emptied.
 */
package statistic

import app.storage.SharedPrefs
import statistic2.StatHttpManager

/**
 * 设备信息管理器
 */
object StatisticDeviceManager {

    /**
     * True between startRegistration and the request's callback, so further addCallback calls only
     * queue instead of sending a second request.
     */
    private var registering = false
    private const val oaidKey = "sp_jb_stat_oaid_key"
    private const val deviceIdKey = "sp_jb_device_id_key"
    private val callbacks = mutableListOf<BooleanCallback>()

    private class RegistrationCallback : BooleanCallback {
        override fun onResult(success: Boolean) {
            registering = false
            notifyCallbacks(success)
            callbacks.clear()
        }
    }

    fun getOaid(): String? {
        return SharedPrefs.getString(oaidKey, null)
    }

    fun getDeviceId(): String? {
        return SharedPrefs.getString(deviceIdKey, null)
    }

    fun addCallback(registerDeviceCb: BooleanCallback?) {
        // Null and empty ids both count as unregistered.
        if (getDeviceId().isNullOrEmpty()) {
            if (registerDeviceCb != null) {
                callbacks.add(registerDeviceCb)
            }
            if (!registering) {
                startRegistration()
            }
        } else {
            registerDeviceCb?.onResult(true)
        }
    }

    fun setOaid(oaid: String?) {
        SharedPrefs.putString(oaidKey, oaid)
    }

    fun setDeviceId(deviceId: String?) {
        SharedPrefs.putString(deviceIdKey, deviceId)
    }

    private fun notifyCallbacks(success: Boolean) {
        for (booleanCallback in callbacks) {
            booleanCallback.onResult(success)
        }
    }

    private fun startRegistration() {
        registering = true
        StatHttpManager.registerDevice(RegistrationCallback())
    }
}
