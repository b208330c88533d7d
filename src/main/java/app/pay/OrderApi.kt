/*
 * Declares three form-encoded Retrofit POST calls to fetch, prepay and create VIP orders, each
 * returning an RxJava Observable. The companion builds one shared instance through RetrofitClients
 * on first use and returns it on every later call.
 */
package app.pay

import retrofit2.http.POST
import retrofit2.http.FormUrlEncoded
import retrofit2.http.FieldMap
import io.reactivex.Observable
import app.annotation.ThreadCall
import app.http.RetrofitClients
import com.zalnevan.pay.objects.JBPayOrder
import com.zalnevan.pay.objects.JBPrepayInfo

interface OrderApi {

    /**
     * Each entry in params is sent as one form field in the request body.
     */
    @FormUrlEncoded
    @POST(INFO_PATH)
    @ThreadCall
    fun fetchOrderInfo(@FieldMap params: Map<String, String>): Observable<JBPayOrder>

    @FormUrlEncoded
    @POST(PREPAY_PATH)
    @ThreadCall
    fun prepayOrder(@FieldMap params: Map<String, String>): Observable<JBPrepayInfo>

    @FormUrlEncoded
    @POST(CREATE_PATH)
    @ThreadCall
    fun createOrder(@FieldMap params: Map<String, String>): Observable<JBPayOrder>

    companion object {
        @Volatile
        private var cachedApi: OrderApi? = null

        const val PREPAY_PATH = "/api/vip/order/prepay"
        const val INFO_PATH = "/api/vip/order/info"
        const val CREATE_PATH = "/api/vip/order/create"

        fun getApi(): OrderApi {
            // With @Volatile and the second null check inside the lock, concurrent first callers
            // create the instance once; later calls return without locking.
            return cachedApi ?: synchronized(this) {
                cachedApi ?: run {
                    val api = RetrofitClients.createApi(OrderApi::class.java)
                    cachedApi = api
                    api
                }
            }
        }
    }
}
