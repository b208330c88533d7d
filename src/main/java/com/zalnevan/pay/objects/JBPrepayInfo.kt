package com.zalnevan.pay.objects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 预支付信息: 按支付方式给出对应 SDK 的参数; skip_sdk 为 true 时无需调起 SDK.
 */
class JBPrepayInfo(
    @SerializedName("skip_sdk") private val skipSdk: Boolean = false,
    @SerializedName("weipay") private val weipay: JBPrepayWeipay? = null,
    @SerializedName("alipay") val alipay: JBPrepayAlipay? = null,
    @SerializedName("ipaynow") private val ipaynow: JBPrepayDorrorex? = null
) : Serializable {

    fun f(): Boolean = skipSdk

    fun m(): JBPrepayWeipay? = weipay

    fun l(): JBPrepayDorrorex? = ipaynow
}

class JBPrepayWeipay(
    @SerializedName("partnerid") private val partnerId: String? = null,
    @SerializedName("prepayid") private val prepayId: String? = null,
    @SerializedName("package") private val packageValue: String? = null,
    @SerializedName("noncestr") private val nonceStr: String? = null,
    @SerializedName("timestamp") private val timeStamp: String? = null,
    @SerializedName("sign") private val sign: String? = null
) : Serializable {

    fun m(): String? = partnerId

    fun f(): String? = prepayId

    fun l(): String? = packageValue

    fun z(): String? = nonceStr

    fun q(): String? = timeStamp

    fun p(): String? = sign
}

class JBPrepayAlipay(
    @SerializedName("order_info") val orderInfo: String? = null
) : Serializable

class JBPrepayDorrorex(
    @SerializedName("pay_data") private val payData: String? = null
) : Serializable {

    fun w(): String? = payData
}
