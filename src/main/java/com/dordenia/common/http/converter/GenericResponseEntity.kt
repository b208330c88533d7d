/*
 * Wraps a JSON response envelope for Gson, mapping keys "code", "msg" and "data" to these fields,
 * with data typed by T.
 */
package com.dordenia.common.http.converter

import com.google.gson.annotations.SerializedName
import java.io.Serializable

internal data class GenericResponseEntity<T>(
        @SerializedName("code")
        var code: Int = 0,
        @SerializedName("msg")
        var msg: String? = null,
        @SerializedName("data")
        var data: T?
) : Serializable
