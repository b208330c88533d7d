/*
 * Gson result holding the device_id from the server, null when absent.
 */
package com.zalnevan.statistic.http.objects

import com.google.gson.annotations.SerializedName

class RegisterDeviceResult(@SerializedName("device_id") val deviceId: String? = null)
