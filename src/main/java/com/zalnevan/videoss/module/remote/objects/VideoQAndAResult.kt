/*
 * Gson shapes for the FAQ response: a nullable list of question and answer pairs, every field
 * nullable.
 */
package com.zalnevan.videoss.module.remote.objects

import com.google.gson.annotations.SerializedName

/**
 * 常见问题列表 (/api/qa).
 */
class VideoQAndAResult(@SerializedName("list") val list: List<VideoQAndA>? = null)

class VideoQAndA(
    @SerializedName("question") val question: String? = null,
    @SerializedName("answer") val answer: String? = null
)
