/*
 * Downloads a file over its own OkHttp and Retrofit stack and reports to the request's listener.
 * startDownload wraps the listener in a DownloadDispatcher that holds the main-thread Handler and
 * resolves the target directory from the request's storage type. It then subscribes a
 * BaseHttpObserver to the download call; the observer writes the body through FileDownloader and
 * is returned as the cancel handle. The client, Retrofit and service are built once, on first
 * access to the object.
 */
package app.http

import io.reactivex.schedulers.Schedulers
import android.os.Handler
import android.os.Looper
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import app.common.CommonConfig
import app.download.DownloadDispatcher
import app.download.DownloadRequest
import app.download.DownloadService
import app.download.FileDownloader
import app.download.ProgressInterceptor
import app.storage.StorageDirs
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.storage.StorageDirType
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 文件下载帮助类
 */
object DownloadHelper {

    /**
     * Applies to connect, read and write alike; a read that stalls longer than 30 seconds fails
     * the download through onHttpError.
     */
    private const val TIMEOUT_SECONDS = 30L

    /**
     * Bound to the main looper and handed to each new DownloadDispatcher.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val httpClient: OkHttpClient = run {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        builder.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        builder.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)

        // Interceptors run in the order they are added, so logging sees each call before
        // ProgressInterceptor does.
        builder.addInterceptor(createLoggingInterceptor())
        builder.addInterceptor(ProgressInterceptor()) // 进度拦截, 添加拦截器

        builder.build()
    }

    /**
     * The base URL is captured here only once. No converter factory is added, so ResponseBody
     * results rely on Retrofit's built-in handling.
     */
    private val retrofit: Retrofit =
        Retrofit.Builder()
            .baseUrl(ApiConfig.getBaseUrl())
            .client(httpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    private val downloadService: DownloadService = retrofit.create(DownloadService::class.java)

    /**
     * 开启下载
     */
    @JvmStatic
    fun startDownload(downloadRequest: DownloadRequest): CancellableTask {
        // 创建监听分发器
        val dispatcher = DownloadDispatcher(mainHandler, downloadRequest.getListener())
        // Maps each StorageDirType to its directory; the result can be null, since the StorageDirs
        // getters return null for a null context.
        val getDirFunc = {type: StorageDirType ->
            when (type) {
                StorageDirType.CACHE -> StorageDirs.getCacheDir(CommonConfig.getAppContext())
                StorageDirType.UPDATE -> StorageDirs.getUpdateDir(CommonConfig.getAppContext())
                StorageDirType.VOICE -> StorageDirs.getVoiceDir(CommonConfig.getAppContext())
                StorageDirType.DOWNLOAD -> StorageDirs.getDownloadDir(CommonConfig.getAppContext())
            }
        }

        // 构造下载订阅器
        val storageFile = getDirFunc(downloadRequest.getStorageDirType())
        // onNext is observed on an IO thread, so the file write happens off the main thread.
        val observer = object : BaseHttpObserver<ResponseBody>() {
            override fun onStart() {
                dispatcher.notifyStart()
            }

            override fun onNext(body: ResponseBody) {
                // An explicit file name from the request wins; otherwise the name is derived from
                // the URL.
                val fileName = downloadRequest.getFileName() ?: FileDownloader.fileNameFromUrl(downloadRequest.getUrl())
                FileDownloader.saveResponseBody(body, fileName, storageFile, dispatcher)
            }

            override fun onHttpError(ex: BaseHttpException, type: HttpExceptionType) {
                // Every error category collapses into one message string; the type argument is not
                // passed on.
                dispatcher.notifyError("download error: $ex")
            }
        }

        // 订阅分发器
        downloadService.download(downloadRequest.getUrl())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .subscribe(observer)

        // Cancelling the returned task disposes the subscription once onSubscribe has stored it.
        return observer
    }

    /**
     * 获取应用存储根目录
     */
    @Deprecated(message = "This fun is not necessary, please use StorageManger.getAppStorageDirectory(type) replaced", replaceWith = ReplaceWith("DownloadManager.getDownloadDirectory", "StorageManger.getAppStorageDirectory"))
    @JvmStatic
    fun getAppStorageDir(storageDirType: StorageDirType = StorageDirType.DOWNLOAD): File? {
        // Uses the same mapping as startDownload; CACHE uses the default autoChoose, which prefers
        // the external cache.
        return when (storageDirType) {
            StorageDirType.UPDATE -> StorageDirs.getUpdateDir(CommonConfig.getAppContext())
            StorageDirType.CACHE -> StorageDirs.getCacheDir(CommonConfig.getAppContext())
            StorageDirType.VOICE -> StorageDirs.getVoiceDir(CommonConfig.getAppContext())
            StorageDirType.DOWNLOAD -> StorageDirs.getDownloadDir(CommonConfig.getAppContext())
        }
    }

    // 创建用于日志记录的拦截器
    private fun createLoggingInterceptor(): Interceptor {
        return HttpLoggingInterceptor().also {
            // Logs only headers, and only in debug mode; response bodies are never read for
            // logging.
            it.level = if (CommonConfig.getDebugMode()) HttpLoggingInterceptor.Level.HEADERS else HttpLoggingInterceptor.Level.NONE
        }
    }
}
