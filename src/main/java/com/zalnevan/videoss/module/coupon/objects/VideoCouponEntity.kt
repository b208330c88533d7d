/*
 * Coupon model read by Gson and Serializable: it ties a coupon id to a product, face value and
 * price after the coupon, with VIP name, daily price and used and expired flags. Every parameter
 * has a default, so Gson keeps defaults for missing keys; private fields are read through getter
 * functions.
 */
package com.zalnevan.videoss.module.coupon.objects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 红包(优惠券): 对应商品, 面额 value, 用券后价格 price, 会员名, 用券后的日均价.
 */
class VideoCouponEntity(
    @SerializedName("coupon_id") private val couponId: Int = 0,
    @SerializedName("product_id") val productId: Int = 0,
    @SerializedName("value") val value: Float = 0f,
    @SerializedName("price") val price: Float = 0f,
    @SerializedName("title") val title: String? = null,
    @SerializedName("vip_name") private val vipName: String? = null,
    @SerializedName("daily_price") private val dailyPrice: String? = null,
    @SerializedName("used") val isUsed: Boolean = false,
    @SerializedName("expired") val isExpired: Boolean = false
) : Serializable {

    fun getCouponId(): Int = couponId

    fun vipName(): String? = vipName

    fun price(): Float = price

    fun couponAmount(): Float = value

    fun dailyPrice(): CharSequence? = dailyPrice
}
