package com.zalnevan.videoss.module.remote.objects

import com.google.gson.annotations.SerializedName

/**
 * 常见问题列表 (/api/qa).
 */
class VideoQAndAResult {
    @SerializedName("list")
    var list: List<Item>? = null

    class Item {
        @SerializedName("question")
        var question: String? = null

        @SerializedName("answer")
        var answer: String? = null
    }
}
