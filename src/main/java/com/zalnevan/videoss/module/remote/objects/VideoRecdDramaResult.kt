/*
 * Gson shapes for the recommended dramas response; absent fields fall back to 0 for id and total,
 * false for finished, and null for title and list.
 */
package com.zalnevan.videoss.module.remote.objects

import com.google.gson.annotations.SerializedName

/**
 * 服务端推荐剧集 (/api/recommend/dramas).
 */
class VideoRecdDramaResult(@SerializedName("dramas") val dramas: List<VideoRecdDrama>? = null)

class VideoRecdDrama(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("total") val total: Int = 0,
    @SerializedName("finished") val finished: Boolean = false
)
