/*
 * Gson-mapped order and contract records; the order exposes its raw status and an expiry test
 * against PayOrderStorage.TIMEOUT_MS.
 */
package com.zalnevan.pay.objects

import com.google.gson.annotations.SerializedName
import pay.order.storage.PayOrderStorage
import java.io.Serializable

/**
 * 服务端订单: 状态 1 未支付, 2 已支付, 3 已关闭.
 */
class JBPayOrder(
    @SerializedName("order_no") val orderNo: String? = null,
    @SerializedName("status") private val status: Int = 0,
    @SerializedName("created_at") val createdAt: Long = 0L,
    @SerializedName("contract") val contract: JBPayContract? = null
) : Serializable {

    var notifyUrl: String? = null
    var returnUrl: String? = null

    /**
     * Returns the raw status code unchanged.
     */
    fun q(): Int = status

    /** 下单超过 25 分钟的订单不再复用. */
    val isExpired: Boolean
        get() = System.currentTimeMillis() - createdAt > PayOrderStorage.TIMEOUT_MS

    /**
     * Same value as isExpired, computed anew from the current clock on each call.
     */
    fun a(): Boolean = isExpired
}

/**
 * 订单附带的签约信息: 状态 2 为已签约.
 */
class JBPayContract(
    @SerializedName("status") val status: Int = 0,
    @SerializedName("agreement_no") val agreementNo: String? = null
) : Serializable
