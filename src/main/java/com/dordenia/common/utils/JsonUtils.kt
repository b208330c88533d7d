/*
 * Reads JSON with org.json, returning null or defaults instead of throwing.
 */
package com.dordenia.common.utils

import org.json.JSONObject

/**
 * 不抛异常的 JSON 读取.
 */
object JsonUtils {

    /**
     * Null, empty or malformed text all give null.
     */
    fun parseObject(text: String?): JSONObject? =
        if (text.isNullOrEmpty()) null else runCatching { JSONObject(text) }.getOrNull()

    fun getInt(json: JSONObject, key: String, defaultValue: Int = 0): Int = json.optInt(key, defaultValue)

    /**
     * A missing key or a JSON null both give null.
     */
    fun getString(json: JSONObject, key: String): String? = if (json.isNull(key)) null else json.optString(key)

    fun getJsonObject(json: JSONObject, key: String): JSONObject? = json.optJSONObject(key)
}
