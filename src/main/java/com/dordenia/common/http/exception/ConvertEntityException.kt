package com.dordenia.common.http.exception

/**
 * 类描述：转换实体错误
 */
class ConvertEntityException(message: String?) : BaseHttpException(1002, message)
