package com.dordenia.common.http.exception

import app.http.ApiConfig

/**
 * 类描述：时间不匹配错误
 */
class TimeNotMatchException : BaseHttpException(ApiConfig.CODE_TIME_NOT_MATCH, "time not match")
