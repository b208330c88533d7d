/*
 * Builds one VideoApi lazily through RetrofitClients and returns that same object on every later
 * read of instance.
 */
package app.remote

import retrofit2.http.POST
import io.reactivex.Observable
import app.http.RetrofitClients
import com.zalnevan.videoss.module.remote.objects.VideoQAndAResult
import com.zalnevan.videoss.module.remote.objects.VideoRecdDramaResult

/**
 * 远程接口入口。
 */
object RemoteApiHolder {

    /**
     * Volatile lets other threads see this write on the fast path, which reads the field without
     * the lock.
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
                // Checked again under the lock, so two threads that both saw null do not each
                // create a service: the second one returns the service the first one built.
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
        @POST("/api/recommend/dramas")
        fun fetchRecommendedDramas(): Observable<VideoRecdDramaResult>


        /**
         * QA列表
         */
        @POST("/api/qa")
        fun fetchQaResults(): Observable<VideoQAndAResult>
    }
}
