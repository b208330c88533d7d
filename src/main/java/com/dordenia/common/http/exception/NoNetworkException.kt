package com.dordenia.common.http.exception

import app.http.ApiConfig

/**
 * 类描述：无网络连接错误
 */
class NoNetworkException(message: String?) : BaseHttpException(ApiConfig.CODE_NO_NETWORK, message)
