/*
 * Declares a form-encoded Retrofit POST that returns the server time as an RxJava Observable. It
 * also offers one shared instance, built on first use through RetrofitClients.
 */
package app.servertime

import retrofit2.http.POST
import retrofit2.http.FormUrlEncoded
import retrofit2.http.FieldMap
import io.reactivex.Observable
import com.dordenia.common.http.servertime.ServerTimeObject
import app.http.RetrofitClients

interface ServerTimeApi {

    /**
     * 获取服务器时间
     *
     * @param params 参数map
     */
    @FormUrlEncoded
    @POST(TIME_URL)
    fun fetchServerTime(@FieldMap params: Map<String, String>): Observable<ServerTimeObject>


    companion object {

        const val TIME_URL = "https://tools.example/api/tools/time"

        @Volatile private var instance: ServerTimeApi? = null

        // Double-checked locking: once the instance is set, the volatile read skips the lock, and
        // the second check inside synchronized stops two threads from each creating one.
        fun getInstance(): ServerTimeApi = instance ?: synchronized(this) {
            instance ?: RetrofitClients.createApi(ServerTimeApi::class.java).also { instance = it }
        }
    }
}
