package app.remote

import af.y_2
import app.http.RetrofitClients
import com.zalnevan.videoss.module.remote.objects.VideoQAndAResult
import com.zalnevan.videoss.module.remote.objects.VideoRecdDramaResult
import pd.wm_2

/**
 * 远程接口入口。
 */
object RemoteApiHolder {

    /**
     * Volatile so a thread taking the unlocked fast path sees the service another thread
     * published.
     */
    @Volatile
    private var service: VideoApi? = null

    val instance: VideoApi
        get() {
            val currentService = service
            if (currentService != null) {
                return currentService
            }
            synchronized(this) {
                // Re-read under the lock so threads racing past the first check build only one
                // service.
                val existingService = service
                if (existingService != null) {
                    return existingService
                }
                val newService = RetrofitClients.createApi(VideoApi::class.java)
                service = newService
                return newService
            }
        }

    interface VideoApi {
        /**
         * 获取推荐剧集
         */
        @y_2("/api/recommend/dramas")
        fun fetchRecommendedDramas(): wm_2<VideoRecdDramaResult>


        /**
         * QA列表
         */
        @y_2("/api/qa")
        fun fetchQaResults(): wm_2<VideoQAndAResult>
    }
}
