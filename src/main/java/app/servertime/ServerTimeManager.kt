/*
 * Estimates the current server time from two values kept in SharedPrefs: the last fetched server
 * time and the device time at which it arrived. getCurrentTime adds the device time elapsed since
 * then, and it starts requestServerTime when that pair is missing, stale or expired. The call runs
 * on the io scheduler, and ServerTimeCallback stores the result on the main thread. The requesting
 * flag and lastRequestTime hold back overlapping or repeated fetches.
 */
package app.servertime

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.http.servertime.ServerTimeObject
import okhttp3.Request
import app.http.BaseHttpObserver
import app.protocol.ProtocolState
import app.storage.SharedPrefs
import kotlin.math.abs

object ServerTimeManager {

    const val SERVER_TIME_KEY = "common_server_time_saved_in_local_key"
    const val LAST_SUCCESS_KEY = "common_last_get_server_time_success_key"

    // 缓存有效时长
    const val VALID_WINDOW_MS = 600000L

    // 超过此时长刷新
    const val STALE_THRESHOLD_MS = 300000L

    private var lastRequestTime = 0L
    const val REQUEST_COOLDOWN_MS = 5000L

    private var requesting = false

    /**
     * A request whose URL equals TIME_URL gets plain device time, so fetching the time never calls
     * back into a fetch.
     */
    fun getCurrentTime(request: Request? = null): Long {
        if (isTimeRequest(request)) {
            return System.currentTimeMillis()
        }

        val serverTime = SharedPrefs.getLong(SERVER_TIME_KEY, 0L)
        val lastSuccessTime = SharedPrefs.getLong(LAST_SUCCESS_KEY, 0L)
        val now = System.currentTimeMillis()

        // Example: server time 1,000,000 saved at device time 500,000 gives 1,060,000 when the
        // device reads 560,000. From five to ten minutes old, this value is still returned while a
        // refresh starts, and the refresh only affects later calls.
        return if (isCacheValid(serverTime, lastSuccessTime)) {
            if (isCacheStale(serverTime, lastSuccessTime)) {
                requestServerTime()
            }
            now - lastSuccessTime + serverTime
        } else {
            requestServerTime()
            // Device time is returned while the asynchronous fetch is pending.
            now
        }
    }

    private fun isTimeRequest(request: Request?): Boolean {
        val url = request
            ?.url
            ?.toString()
        return !url.isNullOrEmpty() && url == ServerTimeApi.TIME_URL
    }

    /**
     * Skips the fetch while one is in flight, within five seconds of the last attempt, or until
     * ProtocolState reports acceptance.
     */
    fun requestServerTime() {
        if (requesting) {
            return
        }
        if (isRequestCoolingDown()) {
            return
        }
        if (!ProtocolState.isAccepted()) {
            return
        }

        requesting = true
        // This is set before subscribing, so the cooldown also applies when subscribe throws.
        lastRequestTime = System.currentTimeMillis()
        try {
            ServerTimeApi
                .getInstance()
                .fetchServerTime(HashMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServerTimeCallback())
        } catch (e: Throwable) {
            requesting = false
        }
    }

    private fun isRequestCoolingDown(): Boolean {
        return abs(System.currentTimeMillis() - lastRequestTime) < REQUEST_COOLDOWN_MS
    }

    private fun saveServerTime(obj: ServerTimeObject?) {
        // A null object or a non-positive time() leaves both stored values unchanged, so an HTTP
        // error keeps the old cache.
        if (obj != null && obj.time() > 0) {
            SharedPrefs.putLong(SERVER_TIME_KEY, obj.timeInMillis())
            SharedPrefs.putLong(LAST_SUCCESS_KEY, System.currentTimeMillis())
        }
    }

    private fun isCacheValid(serverTime: Long, lastTime: Long): Boolean {
        if (serverTime <= 0 || lastTime <= 0) {
            return false
        }
        val diff = System.currentTimeMillis() - lastTime
        // A negative diff means the device clock moved back after the save, which makes the cache
        // invalid.
        return diff >= 0 && diff < VALID_WINDOW_MS
    }

    private fun isCacheStale(serverTime: Long, lastTime: Long): Boolean {
        if (serverTime <= 0 || lastTime <= 0) {
            return true
        }
        val diff = System.currentTimeMillis() - lastTime
        return diff < 0 || diff >= STALE_THRESHOLD_MS
    }

    private class ServerTimeCallback : BaseHttpObserver<ServerTimeObject>() {
        override fun onNext(t: ServerTimeObject) {
            requesting = false
            saveServerTime(t)
        }

        override fun onHttpError(exception: BaseHttpException, type: HttpExceptionType) {
            requesting = false
            saveServerTime(null)
        }
    }
}
