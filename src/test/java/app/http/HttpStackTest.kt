/*
 * Runs the app's HTTP stack end to end against StubServer, which is started before each test.
 * Requests go out through the Probe interface, built by the app's own Retrofit client. The Result
 * observer keeps either the unwrapped value or the classified error, and awaitMain waits until one
 * of them is set. The tests cover business and HTTP errors, refreshing an expired token, the
 * cached server clock, and downloads whose listener callbacks must all run on the main thread.
 */
package app.http

import android.os.Looper
import app.auth.RequireAccountToken
import app.protocol.ProtocolState
import app.servertime.ServerTimeManager
import app.storage.SharedPrefs
import app.token.AccountTokenCache
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.http.token.objects.AccountToken
import com.dordenia.common.storage.StorageDirType
import com.zalnevan.videoss.config.AppConfig
import app.download.DownloadListener
import app.download.DownloadRequest
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import stubserver.StubServer
import testutil.awaitMain
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class HttpStackTest {

    /** Endpoints of the stand-in server reached through the app's own Retrofit client. */
    interface Probe {
        @FormUrlEncoded
        @POST("api/vip/order/prepay")
        fun prepay(@FieldMap params: Map<String, String>): Observable<Map<String, Any>>

        @POST("api/no/such/path")
        fun missing(): Observable<Map<String, Any>>

        @FormUrlEncoded
        @POST("https://user.ucenter.example/api/v2/sms/code")
        fun smsCode(@FieldMap params: Map<String, String>): Observable<Map<String, Any>>

        @FormUrlEncoded
        @POST("https://user.ucenter.example/api/v2/login/sms")
        fun login(@FieldMap params: Map<String, String>): Observable<AccountToken>

        /**
         * This call passes the Authorization header by hand. The test needs it before any token is
         * cached for the account.
         */
        @POST("https://user.ucenter.example/api/user")
        fun profileByToken(@Header("Authorization") authorization: String): Observable<Map<String, Any>>

        @POST("https://user.ucenter.example/api/user")
        @RequireAccountToken
        fun profile(@Query("accountId") accountId: String): Observable<Map<String, Any>>
    }

    private val probe by lazy { RetrofitClients.createApi(Probe::class.java) }

    @Before
    fun startServer() {
        StubServer.start()
    }

    /**
     * The call counts as done as soon as onNext or onHttpError fires. A stream that completes with
     * neither never sets done.
     */
    private class Result<T> : BaseHttpObserver<T>() {
        var value: T? = null
        var error: BaseHttpException? = null
        var type: HttpExceptionType? = null
        val done get() = value != null || error != null
        /**
         * T & Any is the definitely-non-null form of T, so value is only ever assigned a real
         * element.
         */
        override fun onNext(t: T & Any) { value = t }
        override fun onHttpError(ex: BaseHttpException, type: HttpExceptionType) { error = ex; this.type = type }
    }

    /**
     * The method subscribes first and then waits until done, so the returned Result already holds
     * the value or the error.
     */
    private fun <T> call(observable: Observable<T>): Result<T> =
        Result<T>().also { observable.subscribe(it); awaitMain { it.done } }

    @Test
    fun signedRequestReachesServerAndDataIsUnwrapped() {
        // The config values checked next (a free set of 5 and an ad unlock count of 2) only appear
        // once the request has reached the stub and its data has been unwrapped into AppConfig.
        AppConfig.refresh()
        awaitMain { AppConfig.getFreeSet() == 5 }
        assertEquals(2, AppConfig.getAdUnlockCount())
    }

    @Test
    fun nonZeroCodeAndHttpErrorReachTheCaller() {
        // An unknown order number gets a business failure. It must arrive as EX_INTERNAL_TYPE with
        // a non-zero code and a non-empty message, not as a value.
        val business = call(probe.prepay(mapOf("order_no" to "none")))
        assertEquals(HttpExceptionType.EX_INTERNAL_TYPE, business.type)
        assertTrue(business.error!!.errorCode != 0 && !business.error!!.errorMessage.isNullOrEmpty())

        // An unrouted path has to come back as EX_STD_HTTP_TYPE, carrying the raw HTTP status of
        // 404.
        val http = call(probe.missing())
        assertEquals(HttpExceptionType.EX_STD_HTTP_TYPE, http.type)
        assertEquals(404, http.error!!.httpCode)
    }

    @Test
    fun expiredTokenIsRefreshedOnceAndTheRequestRetried() {
        // The test logs in the way a user would. It requests an SMS code, reads the code the stub
        // issued, exchanges it for an AccountToken, and then asks for the profile to learn the
        // account_id under which the token is cached.
        val phone = "13800001111"
        val sms = call(probe.smsCode(mapOf("phone_number" to phone, "captcha_id" to "c", "captcha_verify_code" to "v")))
        val codeId = sms.value!!["sms_code_id"].toString()
        val token = call(probe.login(mapOf("sms_code_id" to codeId, "sms_code" to StubServer.lastSmsCode(phone)))).value!!
        val accountId = call(probe.profileByToken(AccountTokenCache.buildAuthHeader(token))).value!!["account_id"].toString()
        AccountTokenCache.saveToken(accountId, token)

        // After the stub invalidates its tokens, the annotated call must still succeed, and the
        // cached access token must be a new one. That shows a refresh took place rather than a
        // plain retry.
        StubServer.expireTokens()
        val profile = call(probe.profile(accountId))
        assertEquals(accountId, profile.value!!["account_id"].toString())
        assertTrue(AccountTokenCache.getToken(accountId)!!.accessToken() != token.accessToken())
    }

    @Test
    fun serverTimeIsFetchedOnceThenEstimatedWithinTheCacheWindows() {
        // A one-hour offset makes the server's time easy to tell apart from the local clock. Every
        // check allows a 60-second tolerance.
        val hour = 3_600_000L
        fun assertNear(expected: Long) = assertTrue(abs(ServerTimeManager.getCurrentTime() - expected) < 60_000)
        // Consent is recorded before the first getCurrentTime call, and that call starts the fetch
        // this test waits for.
        ProtocolState.accept()
        StubServer.setTimeOffsetMs(hour)
        try {
            // The fetch finishes asynchronously, so the test waits for LAST_SUCCESS_KEY to be
            // written before comparing the times.
            ServerTimeManager.getCurrentTime()
            awaitMain { SharedPrefs.getLong(ServerTimeManager.LAST_SUCCESS_KEY) > 0 }
            assertNear(System.currentTimeMillis() + hour)

            // Older than ten minutes: the local clock.
            val now = System.currentTimeMillis()
            // The last success is set 11 minutes ago, which is past the ten-minute window, so the
            // result must match now and not now plus one hour.
            SharedPrefs.putLong(ServerTimeManager.LAST_SUCCESS_KEY, now - 11 * 60_000L)
            assertNear(now)
            // Older than five: still the estimate, while the server's time is fetched again
            // (after the five-second pause between fetches, so later calls try again).
            SharedPrefs.putLong(ServerTimeManager.SERVER_TIME_KEY, now)
            // The saved server time is now and the last success was 6 minutes ago. The estimate is
            // therefore the saved time plus the elapsed 6 minutes, which is now + 360000 ms.
            SharedPrefs.putLong(ServerTimeManager.LAST_SUCCESS_KEY, now - 6 * 60_000L)
            assertNear(now + 6 * 60_000L)
            // Each poll calls getCurrentTime again, so a call made after the pause can start the
            // refetch. A success rewrites LAST_SUCCESS_KEY to a value of at least now.
            awaitMain { ServerTimeManager.getCurrentTime(); SharedPrefs.getLong(ServerTimeManager.LAST_SUCCESS_KEY) >= now }
            assertNear(System.currentTimeMillis() + hour)
        } finally {
            // The offset and the saved server time are reset even when an assertion fails, so
            // later tests do not start from these forced values.
            StubServer.setTimeOffsetMs(0)
            SharedPrefs.remove(ServerTimeManager.SERVER_TIME_KEY)
        }
    }

    @Test
    fun downloadSavesTheFileInItsDirectoryWithProgressAndReportsErrorsOnTheMainThread() {
        // The listener keeps the last progress value, the saved file, the error, and the set of
        // threads its callbacks ran on.
        var progress = 0L
        var saved: File? = null
        var error: String? = null
        val threads = mutableSetOf<Thread>()
        val listener = object : DownloadListener {
            override fun onProgress(downloadSize: Long, totalSize: Long) { progress = downloadSize; threads += Thread.currentThread() }
            override fun onFinished(file: File) { saved = file; threads += Thread.currentThread() }
            override fun onError(message: String?) { error = message; threads += Thread.currentThread() }
        }
        // The stub is given version 2 before the request for videoss-2.apk is made.
        StubServer.setLatestVersion(2, "2.0.0", false)
        DownloadHelper.startDownload(DownloadRequest(ApiConfig.getBaseUrl() + "download/apk/videoss-2.apk", null, listener, StorageDirType.UPDATE))
        awaitMain { saved != null }
        // The last progress value reported must be positive and no larger than the final file
        // size.
        assertTrue(progress in 1..saved!!.length())
        // StorageDirType.UPDATE must resolve to a directory named update.
        assertEquals("update", saved!!.parentFile!!.name)

        DownloadHelper.startDownload(DownloadRequest(ApiConfig.getBaseUrl() + "download/apk/none.apk", null, listener, StorageDirType.UPDATE))
        awaitMain { error != null }
        // All callbacks from both downloads, including progress, must have run on the main
        // looper's thread and on no other thread.
        assertEquals(setOf(Looper.getMainLooper().thread), threads)

        // A connection that drops partway reports the error and leaves no partial file.
        error = null
        // Port 0 picks a free port. The server accepts one pending connection and listens on
        // loopback only.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
            thread(isDaemon = true) {
                server.accept().use { socket ->
                    val request = socket.getInputStream().bufferedReader()
                    // The request headers are read up to the blank line that ends them, so the
                    // reply is only sent once the client has finished its request.
                    while (!request.readLine().isNullOrEmpty()) Unit
                    // The reply promises 100000 bytes but sends only 7 and then closes the socket,
                    // so the body is cut short.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\npartial".toByteArray())
                }
            }
            // The URL is built from the address and port the socket is actually bound to.
            val url = "http://${server.inetAddress.hostAddress}:${server.localPort}/dropped.apk"
            DownloadHelper.startDownload(DownloadRequest(url, null, listener, StorageDirType.UPDATE))
            awaitMain { error != null }
        }
        // The check assumes the temporary file is named tmp followed by the file's base name, and
        // that it would remain in the same update directory.
        assertTrue(saved!!.parentFile!!.list()!!.none { it.startsWith("tmpdropped") })
    }
}
