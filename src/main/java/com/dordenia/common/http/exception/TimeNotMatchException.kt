package com.dordenia.common.http.exception

/**
 * 类描述：时间不匹配错误
 */
class TimeNotMatchException : BaseHttpException(1000, "time not match")
