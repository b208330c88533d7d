/*
 * Fetches a user's VIP plans, VIP status and VIP purchase records, plus a device id, through one
 * lazily built Retrofit service. Each fetch method builds its request, runs it on the RxJava IO
 * scheduler and hands results to a per-call observer on the Android main thread. That observer
 * forwards the data or the error code and message to an optional ResultCallback. The three VIP
 * observers pass HTTP errors to AccountManager before the callback, while the device observer
 * saves the returned id first.
 */
package app.vip2

import retrofit2.http.POST
import retrofit2.http.FormUrlEncoded
import retrofit2.http.FieldMap
import retrofit2.http.Query
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.auth.RequireAccountToken
import com.zalnevan.videoss.module.ucenter.objects.VideoDeviceIDInfo
import com.zalnevan.videoss.module.ucenter.objects.VideoUserVIPInfo
import com.zalnevan.videoss.module.ucenter.objects.VideoVIPProducts
import com.zalnevan.videoss.module.ucenter.objects.VideoVIPRecords
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import app.device.DeviceIdStore
import app.http.BaseHttpObserver
import app.http.RetrofitClients
import drama.remote.ResultCallback
import usercenter.AccountManager

object VipRepository {

    @Volatile
    private var service: VipService? = null

    /**
     * Any thread may call this; after the first call every later call returns the same cached
     * instance.
     */
    fun getService(): VipService {
        return service ?: synchronized(this) {
            service ?: run {
                RetrofitClients.createApi(VipService::class.java).also {
                    service = it
                }
            }
        }
    }

    fun fetchVipProducts(
        accountId: String?,
        deviceNo: String?,
        callback: ResultCallback<VideoVIPProducts>?
    ) {
        val observer = VipProductsObserver(callback)

        val params = LinkedHashMap<String, String>()
        // Without an account id the device number identifies the user
        if (accountId.isNullOrEmpty() && !deviceNo.isNullOrEmpty()) {
            params["device_no"] = deviceNo
        }

        // Because of observeOn, onNext and onHttpError of the observer run on the main thread, so
        // the callback may touch UI.
        getService().getVipPlans(accountId, params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Has no state beyond the callback; a null callback turns both results into no-ops.
     */
    class VipProductsObserver(
        private val callback: ResultCallback<VideoVIPProducts>?
    ) : BaseHttpObserver<VideoVIPProducts>() {

        override fun onNext(data: VideoVIPProducts) {
            callback?.onSuccess(data)
        }

        override fun onHttpError(
            baseHttpException: BaseHttpException,
            httpExceptionType: HttpExceptionType
        ) {
            // AccountManager sees the error before the caller's callback does.
            AccountManager.onError(baseHttpException, httpExceptionType)
            callback?.onError(baseHttpException.errorCode, baseHttpException.errorMessage)
        }
    }

    fun fetchUserVipInfo(
        accountId: String?,
        deviceNo: String?,
        callback: ResultCallback<VideoUserVIPInfo>?
    ) {
        // If both ids are empty, the form map stays empty and the request goes out with neither
        // identifier.
        val params = LinkedHashMap<String, String>()
        // Without an account id the device number identifies the user
        if (accountId.isNullOrEmpty() && !deviceNo.isNullOrEmpty()) {
            params["device_no"] = deviceNo
        }

        val observer = VipInfoObserver(callback)
        getService().getUserInfo(accountId, params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Same error routing as VipProductsObserver, typed for VideoUserVIPInfo.
     */
    class VipInfoObserver(
        private val callback: ResultCallback<VideoUserVIPInfo>?
    ) : BaseHttpObserver<VideoUserVIPInfo>() {

        override fun onNext(data: VideoUserVIPInfo) {
            callback?.onSuccess(data)
        }

        override fun onHttpError(
            baseHttpException: BaseHttpException,
            httpExceptionType: HttpExceptionType
        ) {
            AccountManager.onError(baseHttpException, httpExceptionType)
            callback?.onError(baseHttpException.errorCode, baseHttpException.errorMessage)
        }
    }

    fun fetchVipRecords(
        accountId: String?,
        callback: ResultCallback<VideoVIPRecords>?
    ) {
        // Unlike the other fetches, this one rejects a missing account id and has no device number
        // fallback.
        if (accountId.isNullOrEmpty()) {
            // This error is delivered synchronously on the caller's thread, not on the main
            // thread, and no request is sent.
            callback?.onError(-1, "account id is null")
            return;
        }

        val observer = VipRecordsObserver(callback)
        getService().getVipRecords(accountId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Same error routing as the other VIP observers, typed for VideoVIPRecords.
     */
    class VipRecordsObserver(
        private val callback: ResultCallback<VideoVIPRecords>?
    ) : BaseHttpObserver<VideoVIPRecords>() {

        override fun onNext(data: VideoVIPRecords) {
            callback?.onSuccess(data)
        }

        override fun onHttpError(
            baseHttpException: BaseHttpException,
            httpExceptionType: HttpExceptionType
        ) {
            AccountManager.onError(baseHttpException, httpExceptionType)
            callback?.onError(baseHttpException.errorCode, baseHttpException.errorMessage)
        }
    }

    /**
     * Takes no account or device id; the request carries no parameters.
     */
    fun fetchDeviceInfo(callback: ResultCallback<VideoDeviceIDInfo>?) {
        val observer = DeviceInfoObserver(callback)
        getService().getDeviceInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Success writes to DeviceIdStore, a side effect the VIP observers do not have.
     */
    class DeviceInfoObserver(
        private val callback: ResultCallback<VideoDeviceIDInfo>?
    ) : BaseHttpObserver<VideoDeviceIDInfo>() {

        override fun onNext(data: VideoDeviceIDInfo) {
            // The device id is stored before the callback runs, so a callback that reads
            // DeviceIdStore sees the new value.
            DeviceIdStore.saveDeviceId(data.deviceNo)
            callback?.onSuccess(data)
        }

        /**
         * This override skips AccountManager.onError and only forwards the code and message to the
         * callback.
         */
        override fun onHttpError(
            baseHttpException: BaseHttpException,
            httpExceptionType: HttpExceptionType
        ) {
            callback?.onError(baseHttpException.errorCode, baseHttpException.errorMessage)
        }
    }

    /**
     * Retrofit generates the implementation in getService, so every method's return type must stay
     * an Observable for the RxJava chains above.
     */
    interface VipService {

        @FormUrlEncoded
        @RequireAccountToken
        @POST("/api/vip/plans")
        fun getVipPlans(
            @Query("accountId") accountId: String?, @FieldMap params: Map<String, String>
        ): Observable<VideoVIPProducts>

        @FormUrlEncoded
        @RequireAccountToken
        @POST("/api/user/info")
        fun getUserInfo(
            @Query("accountId") accountId: String?, @FieldMap params: Map<String, String>
        ): Observable<VideoUserVIPInfo>

        @RequireAccountToken
        @POST("/api/vip/records")
        fun getVipRecords(@Query("accountId") accountId: String): Observable<VideoVIPRecords>

        /**
         * This call has no RequireAccountToken marker, unlike the other three.
         */
        @POST("/api/device/info")
        fun getDeviceInfo(): Observable<VideoDeviceIDInfo>

    }
}
