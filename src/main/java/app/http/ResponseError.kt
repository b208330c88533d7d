/*
 * Turns a failed Retrofit response into a BaseHttpException, adding the business code and message
 * when the error body parses as a JSON object.
 */
package app.http

import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.utils.JsonUtils
import retrofit2.Response

fun <T> Response<T>.toHttpException(): BaseHttpException {
    val httpCode = this.code()
    val httpMessage = this.message()
    // string() reads and closes the body, so nothing else can read it afterwards.
    val errorBody = this.errorBody()?.string()
    if (errorBody.isNullOrEmpty()) {
        return BaseHttpException(httpCode, httpMessage)
    }

    val httpErrorJsonObject = JsonUtils.parseObject(errorBody)
    if (httpErrorJsonObject != null) {
        // If the body has no code, the result carries the 0 passed here as the fallback.
        val bizCode: Int = JsonUtils.getInt(httpErrorJsonObject, "code", 0)
        val bizMessage: String? = JsonUtils.getString(httpErrorJsonObject, "msg")
        return BaseHttpException(httpCode, httpMessage, bizCode, bizMessage)
    }
    return BaseHttpException(httpCode, httpMessage)
}
