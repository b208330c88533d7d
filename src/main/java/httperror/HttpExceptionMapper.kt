/*
 * Turns a Retrofit HttpException into a BaseHttpException, keeping the HTTP status and message
 * and, when the error body parses as a JSON object, also its "code" and "msg" fields.
 */
package httperror

import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.utils.JsonUtils
import retrofit2.HttpException

object HttpExceptionMapper {
    fun convert(e: HttpException): BaseHttpException {
        val httpStatusCode = e.code()
        val httpMessage = e.message()
        val response = e.response()

        var responseBodyString: String? = null
        val errorBody = response?.errorBody()
        if (errorBody != null) {
            responseBodyString = errorBody.string()
        }
        // An absent or empty body, like one that fails to parse below, keeps only the HTTP status
        // and message.
        if (responseBodyString == null || responseBodyString.isEmpty()) {
            return BaseHttpException(httpStatusCode, httpMessage)
        }

        val json = JsonUtils.parseObject(responseBodyString) ?: return BaseHttpException(httpStatusCode, httpMessage)
        val apiStatusCode = JsonUtils.getInt(json, "code", 0)
        val apiMessage = JsonUtils.getString(json, "msg")
        return BaseHttpException(httpStatusCode, httpMessage, apiStatusCode, apiMessage)
    }
}
