/*
 * Callback that receives either a typed result or an HTTP error together with its exception type.
 */
package usercenter.net

import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType

interface HttpCallback2<T> {

    fun onResult(result : T);

    fun onError(error: BaseHttpException, type: HttpExceptionType);

}
