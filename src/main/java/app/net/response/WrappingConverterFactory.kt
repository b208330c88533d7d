/*
 * Wraps another Retrofit converter factory so each response is parsed as a GenericResponseEntity
 * of the declared type and then passed through GenericEntityConverter. Request bodies go to the
 * delegate unchanged.
 */
package app.net.response

import com.dordenia.common.http.converter.GenericResponseEntity
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * 响应体按 {code,msg,data} 外壳解析, 交给 GenericEntityConverter 取出 data.
 */
class WrappingConverterFactory(private val delegate: Converter.Factory) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        // Builds the type GenericResponseEntity<type> at runtime. For example, a method returning
        // User makes the delegate parse GenericResponseEntity<User>. The owner type is null, so
        // the raw type is treated as top-level.
        val entityType = object : ParameterizedType {
            override fun getActualTypeArguments(): Array<Type> = arrayOf(type)
            override fun getRawType(): Type = GenericResponseEntity::class.java
            override fun getOwnerType(): Type? = null
        }
        @Suppress("UNCHECKED_CAST")
        val converter = delegate.responseBodyConverter(entityType, annotations, retrofit)
            as Converter<ResponseBody, GenericResponseEntity<Any>>?
        return GenericEntityConverter(converter)
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? = delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
}
