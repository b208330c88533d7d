package com.dordenia.common.http.exception

/**
 * 类描述：未知错误
 */
class UnknownException(message: String?) : BaseHttpException(9999, message)
