/*
 * Asks a remote endpoint whether an app upgrade is available and reports the result to an optional
 * listener. fetchUpgrade builds the Retrofit service lazily and posts an empty form. It runs the
 * request on the IO scheduler and delivers callbacks on the Android main thread through
 * UpgradeObserver.
 */
package app.upgrade

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.http.POST
import retrofit2.http.FormUrlEncoded
import retrofit2.http.FieldMap
import io.reactivex.Observable
import app.http.BaseHttpObserver
import app.http.RetrofitClients
import com.zalnevan.videoss.module.upgrade.objects.AppUpgradeResponse
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType

object UpgradeChecker {

    @Volatile
    private var api: UpgradeApi? = null
    fun fetchUpgrade(listener: UpgradeListener?) {
        try {
            val observer = UpgradeObserver(listener)
            getApi().checkUpgrade(createParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        } catch (e: Throwable) {
            // Catches synchronous failures such as service creation, so the listener gets onError
            // instead of the exception reaching the caller.
            listener?.onError(e.message)
        }
    }

    private fun getApi(): UpgradeApi {
        val local = api
        if (local != null) {
            return local
        }
        // Re-checks api under the lock so two racing threads create only one service.
        return synchronized(UpgradeChecker) {
            api ?: RetrofitClients.createApi(UpgradeApi::class.java).also {
                api = it
            }
        }
    }

    private fun createParams() = mutableMapOf<String, String>()

    private interface UpgradeApi {
        @FormUrlEncoded
        @POST("https://uc.vendor.example/api/apk/check-upgrade")
        fun checkUpgrade(@FieldMap params: Map<String, String>): Observable<AppUpgradeResponse>
    }

    interface UpgradeListener {
        fun onSuccess(response: AppUpgradeResponse)
        fun onError(errorMsg: String?)
    }

    private class UpgradeObserver(private val listener: UpgradeListener?) :
        BaseHttpObserver<AppUpgradeResponse>() {
        override fun onNext(t: AppUpgradeResponse) {
            listener?.onSuccess(t)
        }

        override fun onHttpError(e: BaseHttpException, type: HttpExceptionType) {
            listener?.onError(e.errorMessage)
        }
    }
}
