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
    @SerializedName("title") private val title: String? = null,
    @SerializedName("price") private val price: Float = 0f,
    @SerializedName("daily_price") private val dailyPrice: String? = null,
    @SerializedName("hot") private val hot: Boolean = false,
    @SerializedName("type") private val type: Int = 0,
    @SerializedName("trial") private val trial: Int = 0,
    @SerializedName("trial_title") private val trialTitle: String? = null,
    @SerializedName("trial_price") private val trialPrice: Float = 0f
) : Serializable {

    fun a(): String? = title

    fun q(): Float = price

    fun z(): String? = dailyPrice

    fun b(): Boolean = hot

    fun u(): Int = type

    fun g(): Int = trial

    fun s(): String? = trialTitle

    fun t(): Float = trialPrice
}
