/*
 * Gson shapes for the VIP product list and each product. Price, type, trial flag and trial price
 * are private and are read through q(), u(), g() and t(), in that order; absent numbers default to
 * 0 and absent flags to false.
 */
package com.zalnevan.videoss.module.ucenter.objects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * VIP 商品列表: 默认选中的商品 id, 是否可购买.
 */
class VideoVIPProducts(
    @SerializedName("default_product_id") val defaultProductId: String? = null,
    @SerializedName("available") val available: Boolean = false,
    @SerializedName("products") val products: List<VideoVIPProduct>? = null
) : Serializable

/**
 * VIP 商品: type 3 为可试用(首期特惠)的连续包月.
 */
class VideoVIPProduct(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("price") private val price: Float = 0f,
    @SerializedName("daily_price") val dailyPrice: String? = null,
    @SerializedName("hot") val hot: Boolean = false,
    @SerializedName("type") private val type: Int = 0,
    @SerializedName("trial") private val trial: Int = 0,
    @SerializedName("trial_title") val trialTitle: String? = null,
    @SerializedName("trial_price") private val trialPrice: Float = 0f
) : Serializable {

    /**
     * The charge page pays t() instead of q() when it shows trial prices and g() is 1.
     */
    fun q(): Float = price

    fun u(): Int = type

    fun g(): Int = trial

    fun t(): Float = trialPrice
}
