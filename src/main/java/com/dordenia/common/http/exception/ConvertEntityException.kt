package com.dordenia.common.http.exception

import app.http.ApiConfig

/**
 * 类描述：转换实体错误
 */
class ConvertEntityException(message: String?) : BaseHttpException(ApiConfig.CODE_CONVERT_ENTITY_ERROR, message)
