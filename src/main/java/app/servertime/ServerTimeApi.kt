package app.servertime

import af.f_2
import af.m_2
import af.y_2
import com.dordenia.common.http.servertime.ServerTimeObject
import pd.wm_2
import app.http.RetrofitClients

interface ServerTimeApi {

    /**
     * 获取服务器时间
     *
     * @param params 参数map
     */
    @f_2
    @y_2(TIME_URL)
    fun fetchServerTime(@m_2 params: Map<String, String>): wm_2<ServerTimeObject>


    companion object {

        // getCurrentTime matches request URLs against this exact string.
        const val TIME_URL = "https://tools.example/api/tools/time"

        @Volatile private var instance: ServerTimeApi? = null

        // Double-checked lazy singleton. @Volatile makes the instance created under the lock
        // visible to other threads.
        fun getInstance(): ServerTimeApi = instance ?: synchronized(this) {
            instance ?: RetrofitClients.createApi(ServerTimeApi::class.java).also { instance = it }
        }
    }
}
