/*
 * Holds the Retrofit service interfaces for statistics and log upload, each created through
 * RetrofitClients on first access.
 */
package statistic2

import app.http.RetrofitClients
import com.dordenia.common.log.service.WKAutoLogCheckResult
import com.dordenia.common.log.service.WKAutoLogUploadStatus
import com.zalnevan.statistic.http.objects.RegisterDeviceResult
import io.reactivex.Observable
import okhttp3.MultipartBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 统计与日志上传接口.
 */
object ApiClient {

    interface StatService {
        /**
         * Form-encoded, so each map entry becomes one form field.
         */
        @FormUrlEncoded
        @POST("api/stat/device/register")
        fun registerDevice(@FieldMap params: Map<String, String>): Observable<RegisterDeviceResult>

        @FormUrlEncoded
        @POST("api/stat/event")
        fun reportEvent(@FieldMap params: Map<String, String>): Call<JSONObject>
    }

    interface LogService {
        @FormUrlEncoded
        @POST("api/log/check")
        fun requestToUpload(@FieldMap params: Map<String, String>): Observable<WKAutoLogCheckResult>

        /**
         * Not form-encoded; the prebuilt multipart body is sent as the whole request body.
         */
        @POST("api/log/upload")
        fun uploadLog(@Body body: MultipartBody): Observable<WKAutoLogUploadStatus>
    }

    private val statService: StatService by lazy { RetrofitClients.createApi(StatService::class.java) }

    val wkLogService: LogService by lazy { RetrofitClients.createApi(LogService::class.java) }

    /**
     * Accessor for the private stat service; the log service is exposed as a public property
     * instead.
     */
    fun service(): StatService = statService
}
