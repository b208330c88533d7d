package app.net.response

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
        if(entity == null || entity.code != 0) {
            if (entity == null) throw ConvertEntityException("convert entity error")
            when (entity.code) {
                1000 -> throw TimeNotMatchException()
                else -> throw BaseHttpException(entity.code, entity.msg)
            }
        }
        return entity.data
    }
}
