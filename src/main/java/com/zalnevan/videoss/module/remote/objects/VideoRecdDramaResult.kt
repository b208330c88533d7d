package com.zalnevan.videoss.module.remote.objects

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

/**
 * 推荐剧集 (/api/recommend/dramas), 原样传给调用方.
 */
class VideoRecdDramaResult {
    @SerializedName("dramas")
    var dramas: JsonArray? = null
}
