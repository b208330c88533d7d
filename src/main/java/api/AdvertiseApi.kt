/*
 * Retrofit endpoint for fetching ad config; the service is built once, on first use, and shared
 * through service().
 */
package api

import app.http.RetrofitClients
import com.zalnevan.videoss.advertise.config.objects.AdvertiseResult
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object AdvertiseApi {

    interface Service {
        /**
         * Each map entry is sent as a form field of the POST body.
         */
        @FormUrlEncoded
        @POST("api/ad/config")
        fun fetchConfig(@FieldMap params: MutableMap<String, String>): Observable<AdvertiseResult>
    }

    private val service: Service by lazy { RetrofitClients.createApi(Service::class.java) }

    fun service(): Service = service
}
