/*
 * Sends statistics traffic through ApiClient's service. registerDevice runs on the io scheduler
 * and reports back on the main thread. It stores the returned device id before telling the
 * optional caller whether it got one. reportEvent instead executes synchronously and blocks the
 * calling thread. The event params it sends include the device id stored by registration.
 */
package statistic2

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import app.http.BaseHttpObserver
import app.log.Logger2
import com.zalnevan.statistic.event.JBStatisticEvent
import com.zalnevan.statistic.http.objects.RegisterDeviceResult
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import statistic.BooleanCallback
import statistic.StatisticDeviceManager
import java.io.IOException

internal object StatHttpManager {

    private const val TAG = "JBStatHttpManager"

    /**
     * 注册设备 ID
     */
    fun registerDevice(registerCallback: BooleanCallback?) {
        // This wrapper turns both the success and the error outcome into a single Boolean for the
        // caller.
        val callback = RegisterCallback(registerCallback)
        ApiClient.service()
            .registerDevice(ParamsBuilder.deviceParams())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback)
    }

    /**
     * 上报统计事件
     */
    @Throws(IOException::class)
    fun reportEvent(event: JBStatisticEvent): Boolean {
        // An event without an id counts as not reported, and no request is made.
        val eventId = event.eventId ?: return false
        // The timestamp is in milliseconds, and integer division gives seconds: 1700000000999
        // becomes 1700000000.
        val eventTime = event.timestamp / 1000L
        val response = ApiClient.service()
            .reportEvent(ParamsBuilder.buildEventParams(eventId, eventTime, event.extra))
            .execute()
        Logger2.errorWithTag(TAG, "reportStatEvent complete: result=${response.isSuccessful} ${event.eventId}")
        // A successful status with a null body still counts as failure. IOExceptions from execute
        // propagate to the caller.
        return response.isSuccessful && response.body() != null
    }

    /**
     * For a null result or a null or empty deviceId, this returns false and leaves the stored id
     * untouched.
     */
    private fun storeDeviceId(result: RegisterDeviceResult?): Boolean {
        result ?: return false
        val deviceId = result.deviceId
        if (deviceId.isNullOrEmpty()) {
            return false
        }
        StatisticDeviceManager.setDeviceId(result.deviceId)
        return true
    }

    private class RegisterCallback(
        private val callback: BooleanCallback?
    ) : BaseHttpObserver<RegisterDeviceResult>() {
        /**
         * Runs on the main thread because of observeOn. The callback receives true only when a
         * non-empty id was stored.
         */
        override fun onNext(t: RegisterDeviceResult) {
            Logger2.errorWithTag(TAG, "registerStatDevice success: ${t.deviceId}")
            val result = storeDeviceId(t)
            callback?.onResult(result)
        }

        /**
         * Any HTTP error reports false and leaves the stored device id as it was.
         */
        override fun onHttpError(e: BaseHttpException, type: HttpExceptionType) {
            Logger2.errorWithTag(TAG, "registerStatDevice failure: ${e.code}, ${e.message}")
            callback?.onResult(false)
        }
    }
}
