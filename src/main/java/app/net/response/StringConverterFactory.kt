/*
 * Lets Retrofit return the raw response body as a String, claiming only the String return type and
 * returning null for every other type.
 */
package app.net.response

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class StringConverterFactory: Converter.Factory() {

    private fun parseString(responseBody: ResponseBody): String {
        // Reads the whole body into memory in one call.
        return responseBody.string()
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        if (type == String::class.java) {
            return Converter<ResponseBody, String> {
                parseString(it)
            }
        } else {
            return null
        }
    }
}
