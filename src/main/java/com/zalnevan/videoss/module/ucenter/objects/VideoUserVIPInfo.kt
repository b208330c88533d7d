/*
 * Gson shapes for account data: VIP state flags read through is-methods and false when absent,
 * expireTime as a millisecond timestamp that is 0 when absent, the device number, and an empty VIP
 * records type. All are Serializable so they can be put in a Bundle or an Intent.
 */
package com.zalnevan.videoss.module.ucenter.objects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 用户 VIP 信息; expireTime 为毫秒时间戳.
 */
class VideoUserVIPInfo(
    @SerializedName("vip") private val vip: Boolean = false,
    @SerializedName("vip_exclusive") private val vipExclusive: Boolean = false,
    @SerializedName("expired") private val expired: Boolean = false,
    @SerializedName("permanent") private val permanent: Boolean = false,
    @SerializedName("expire_time") val expireTime: Long = 0L
) : Serializable {

    fun isVip(): Boolean = vip

    fun isVipExclusive(): Boolean = vipExclusive

    fun isExpired(): Boolean = expired

    fun isPermanent(): Boolean = permanent
}

/**
 * 服务端分配的设备号.
 */
class VideoDeviceIDInfo(
    @SerializedName("device_no") val deviceNo: String? = null
) : Serializable

/**
 * VIP 开通记录(调用方不读其内容).
 */
class VideoVIPRecords : Serializable
