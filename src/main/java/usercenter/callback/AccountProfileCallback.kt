/*
 * Receives either a loaded account profile or an HTTP error with its type, and both methods do
 * nothing by default.
 */
package usercenter.callback

import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.profile.objects.AccountProfile

interface AccountProfileCallback {

    fun onProfileLoaded(accountProfile: AccountProfile) {}

    fun onError(e: BaseHttpException, type: HttpExceptionType) {}

}
