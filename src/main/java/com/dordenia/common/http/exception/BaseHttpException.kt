/*
 * Signals an API error that carries both an HTTP code and message and a business code and message;
 * the exception message is errorMessage.
 */
package com.dordenia.common.http.exception

import java.io.IOException

/**
 * 接口错误: HTTP 状态码与消息, 以及业务码与消息. 只给一对时两者相同.
 */
open class BaseHttpException(
    val httpCode: Int,
    val httpMessage: String?,
    val errorCode: Int,
    val errorMessage: String?
) : IOException(errorMessage) {

    /**
     * For example, (404, msg) sets both codes to 404 and both messages to msg.
     */
    constructor(code: Int, message: String?) : this(code, message, code, message)

    val code: Int get() = errorCode

    override fun toString(): String = "BaseHttpException(httpCode=$httpCode, errorCode=$errorCode, message=$errorMessage)"
}
