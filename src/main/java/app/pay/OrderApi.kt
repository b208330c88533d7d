package app.pay

import af.f_2
import af.m_2
import af.y_2
import app.annotation.ThreadCall
import app.http.RetrofitClients
import com.zalnevan.pay.objects.JBPayOrder
import com.zalnevan.pay.objects.JBPrepayInfo
import pd.wm_2

interface OrderApi {

    @f_2
    @y_2(INFO_PATH)
    @ThreadCall
    fun fetchOrderInfo(@m_2 params: Map<String, String>): wm_2<JBPayOrder>

    @f_2
    @y_2(PREPAY_PATH)
    @ThreadCall
    fun prepayOrder(@m_2 params: Map<String, String>): wm_2<JBPrepayInfo>

    @f_2
    @y_2(CREATE_PATH)
    @ThreadCall
    fun createOrder(@m_2 params: Map<String, String>): wm_2<JBPayOrder>

    companion object {
        @Volatile
        private var cachedApi: OrderApi? = null

        // These paths are used as annotation arguments, so they must stay compile-time constants.
        const val PREPAY_PATH = "/api/vip/order/prepay"
        const val INFO_PATH = "/api/vip/order/info"
        const val CREATE_PATH = "/api/vip/order/create"

        fun getApi(): OrderApi {
            // Double-checked locking: @Volatile lets other threads see the finished instance, and
            // the second null check under the lock makes createApi run at most once.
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
