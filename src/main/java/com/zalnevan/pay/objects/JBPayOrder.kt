package com.zalnevan.pay.objects

import com.google.gson.annotations.SerializedName
import pay.order.storage.PayOrderStorage
import java.io.Serializable

/**
 * 服务端订单: 状态 1 未支付, 2 已支付, 3 已关闭.
 */
class JBPayOrder(
    @SerializedName("order_no") private val orderNo: String? = null,
    @SerializedName("status") private val status: Int = 0,
    @SerializedName("created_at") val createdAt: Long = 0L,
    @SerializedName("contract") private val contract: JBPayContract? = null
) : Serializable {

    private var notifyUrl: String? = null
    private var returnUrl: String? = null

    fun z(): String? = orderNo

    fun q(): Int = status

    fun m(): JBPayContract? = contract

    fun t(url: String?) { notifyUrl = url }

    fun u(url: String?) { returnUrl = url }

    /** 下单超过 25 分钟的订单不再复用. */
    val isExpired: Boolean
        get() = System.currentTimeMillis() - createdAt > PayOrderStorage.TIMEOUT_MS

    fun a(): Boolean = isExpired
}

/**
 * 订单附带的签约信息: 状态 2 为已签约.
 */
class JBPayContract(
    @SerializedName("status") private val status: Int = 0,
    @SerializedName("agreement_no") private val agreementNo: String? = null
) : Serializable {

    fun z(): Int = status

    fun w(): String? = agreementNo
}
