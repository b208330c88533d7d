package com.dordenia.common.http.exception

/**
 * 类描述：无网络连接错误
 */
class NoNetworkException(message: String?) : BaseHttpException(1001, message)
