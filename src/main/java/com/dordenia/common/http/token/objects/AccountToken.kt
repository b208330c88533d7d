/*
 * An access token and its type, mapped by Gson and Java-serializable.
 */
package com.dordenia.common.http.token.objects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 登录或刷新得到的访问令牌.
 */
class AccountToken(
    @SerializedName("token_type") private val tokenType: String? = null,
    @SerializedName("access_token") private val accessToken: String? = null
) : Serializable {

    fun tokenType(): String? = tokenType

    fun accessToken(): String? = accessToken

    /**
     * Checks only that accessToken is non-empty; tokenType and expiry are not considered.
     */
    fun isValid(): Boolean = !accessToken.isNullOrEmpty()
}
