package com.dordenia.common.http.exception

import app.http.ApiConfig

/**
 * 类描述：未知错误
 */
class UnknownException(message: String?) : BaseHttpException(ApiConfig.CODE_UNKNOWN_ERROR, message)
