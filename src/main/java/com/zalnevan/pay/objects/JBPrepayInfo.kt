/*
 * Gson-mapped prepay data with one nullable block per payment channel; a block is null when the
 * response omits it.
 */
package com.zalnevan.pay.objects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 预支付信息: 按支付方式给出对应 SDK 的参数; skip_sdk 为 true 时无需调起 SDK.
 */
class JBPrepayInfo(
    @SerializedName("skip_sdk") val skipSdk: Boolean = false,
    @SerializedName("weipay") val weipay: JBPrepayWeipay? = null,
    @SerializedName("alipay") val alipay: JBPrepayAlipay? = null,
    @SerializedName("ipaynow") val ipaynow: JBPrepayDorrorex? = null
) : Serializable

/**
 * Fields of the weipay block; the package value is named packageValue because package is a Kotlin
 * keyword.
 */
class JBPrepayWeipay(
    @SerializedName("partnerid") val partnerId: String? = null,
    @SerializedName("prepayid") val prepayId: String? = null,
    @SerializedName("package") val packageValue: String? = null,
    @SerializedName("noncestr") val nonceStr: String? = null,
    @SerializedName("timestamp") val timeStamp: String? = null,
    @SerializedName("sign") val sign: String? = null
) : Serializable

/**
 * The alipay block: a single order string.
 */
class JBPrepayAlipay(
    @SerializedName("order_info") val orderInfo: String? = null
) : Serializable

/**
 * The block under the ipaynow key, holding one pay_data string.
 */
class JBPrepayDorrorex(
    @SerializedName("pay_data") val payData: String? = null
) : Serializable
