/*
 * Lets Retrofit return a raw JSONObject: the factory claims only the JSONObject return type, and
 * its converter parses the body, checks the envelope and hands back just the data object.
 */
package app.net.response

import com.dordenia.common.http.exception.ConvertEntityException
import com.dordenia.common.utils.JsonUtils
import java.lang.reflect.Type
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * JSONObject转换工厂类
 */
class JsonObjectConverterFactory : Converter.Factory() {

    private fun parseJsonData(responseBody: ResponseBody): JSONObject {
        val jsonObject = JsonUtils.parseObject(responseBody.string()) ?: throw ConvertEntityException("convert to JSONObject error")

        val codeValue = JsonUtils.getInt(jsonObject, "code")
        val msgValue = JsonUtils.getString(jsonObject, "msg")
        val dataValue = JsonUtils.getJsonObject(jsonObject, "data")
        // Only code 0 with a non-null data object passes; a parse failure, a null data or any
        // other code all throw the same ConvertEntityException, so callers cannot tell these cases
        // apart.
        return if(codeValue == 0 && dataValue != null) {
            dataValue
        } else {
            throw ConvertEntityException("convert to JSONObject error")
        }
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        if (type == JSONObject::class.java) {
            return Converter<ResponseBody, JSONObject> {
                parseJsonData(it)
            }
        } else {
            // Returning null makes Retrofit try the next registered converter factory.
            return null
        }
    }
}
