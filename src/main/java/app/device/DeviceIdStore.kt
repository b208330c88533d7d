/*
 * Keeps the device number in a volatile field in front of PaperCache. A read fills the field from
 * storage while it is empty, and a save updates both.
 */
package app.device

import app.storage.PaperCache

/**
 * 服务端分配的设备号(未登录时代表用户), 缓存在 Paper 中.
 */
object DeviceIdStore {

    private const val KEY_DEVICE_NO = "jb_device_no_key"

    @Volatile
    private var deviceNo: String? = null

    fun getDeviceId(): String? {
        // A null read is stored as null, so later calls read PaperCache again until an id exists.
        return deviceNo ?: PaperCache.readString(KEY_DEVICE_NO).also { deviceNo = it }
    }

    fun saveDeviceId(deviceNo: String?) {
        // Null or empty ids are ignored, so this method never clears an existing id.
        if (deviceNo.isNullOrEmpty()) return
        this.deviceNo = deviceNo
        PaperCache.writeString(KEY_DEVICE_NO, deviceNo)
    }
}
