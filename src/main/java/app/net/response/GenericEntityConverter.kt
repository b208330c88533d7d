/*
 * Unwraps a server envelope into its payload: a delegate converter parses the body into a
 * GenericResponseEntity, and convert returns its data only when the code equals
 * ApiConfig.CODE_SUCCESS, so failures reach callers as exceptions rather than values.
 */
package app.net.response

import app.http.ApiConfig
import com.dordenia.common.http.converter.GenericResponseEntity
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.ConvertEntityException
import com.dordenia.common.http.exception.TimeNotMatchException
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * 泛型实体类转换类
 */
internal class GenericEntityConverter<T>(
    private val converter: Converter<ResponseBody, GenericResponseEntity<T>>?
) : Converter<ResponseBody, T> {

    override fun convert(value: ResponseBody): T? {
        // 处理服务端异常的情况
        val entity = converter?.convert(value)
        // A null delegate or null parse result throws ConvertEntityException; CODE_TIME_NOT_MATCH
        // throws TimeNotMatchException; any other failing code throws BaseHttpException with the
        // server's code and msg.
        if(entity == null || entity.code != ApiConfig.CODE_SUCCESS) {
            if (entity == null) throw ConvertEntityException("convert entity error")
            when (entity.code) {
                ApiConfig.CODE_TIME_NOT_MATCH -> throw TimeNotMatchException()
                else -> throw BaseHttpException(entity.code, entity.msg)
            }
        }
        return entity.data
    }
}
