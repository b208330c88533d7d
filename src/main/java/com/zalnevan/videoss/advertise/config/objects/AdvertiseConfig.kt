/*
 * Gson models for ad-slot configuration: an AdvertiseResult carries AdvertiseConfig entries, each
 * with weighted provider policies and an optional self-run ad. Every parameter has a default, so
 * Kotlin emits a no-argument constructor and Gson keeps these defaults for keys the JSON omits.
 */
package com.zalnevan.videoss.advertise.config.objects

import com.google.gson.annotations.SerializedName

/** 广告位配置, showInterval 为两次展示的最小间隔 (毫秒, 0 不限). */
class AdvertiseConfig(
    @SerializedName("name_key") val nameKey: String? = null,
    @SerializedName("enabled") val enabled: Boolean = false,
    @SerializedName("policies") val policies: List<AdvertisePolicy>? = null,
    @SerializedName("self") val advertiseSelf: AdvertiseSelf? = null,
    @SerializedName("show_interval") val showInterval: Int = 0
)

/** 投放策略, probability 为随机选取的权重. */
class AdvertisePolicy(
    @SerializedName("provider") val provider: String? = null,
    @SerializedName("unit_id") val unitId: String? = null,
    @SerializedName("probability") val probability: Int = 0
)

/** 自营广告 */
class AdvertiseSelf

class AdvertiseResult(@SerializedName("configs") val configs: List<AdvertiseConfig>? = null)
