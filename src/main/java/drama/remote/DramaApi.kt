/*
 * Gives callers one entry point for drama data from two sources: the app's HTTP service, reached
 * through RemoteApiHolder with RxJava, and the DPSdk widget factory. Each public method wraps the
 * caller's ResultCallback in a private adapter, so results arrive as onSuccess and failures as
 * onError(code, message). HTTP loads run on the IO scheduler and deliver on the Android main
 * thread; SDK loads hand the adapter to the factory, and no scheduler is applied here. The SDK
 * list adapters turn a raw list plus an extra map into a (total, list) pair.
 */
package drama.remote

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.zalnevan.videoss.module.remote.objects.VideoQAndAResult
import com.zalnevan.videoss.module.remote.objects.VideoRecdDramaResult
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import app.http.BaseHttpObserver
import app.remote.RemoteApiHolder

object DramaApi {

    /**
     * The observer is built before the request starts; subscribeOn runs the network call on an IO
     * thread and observeOn moves emissions back to the main thread, so the callback can touch
     * views.
     */
    fun loadRecommendDramas(callback: ResultCallback<VideoRecdDramaResult>?) {
        val observer = RecommendDramaObserver(callback)
        with(RemoteApiHolder.instance) {
            fetchRecommendedDramas()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        }
    }

    fun loadDramaHistory(
            page: Int,
            count: Int,
            callback: ResultCallback<Pair<Int, List<DPDrama>>>?) {
        // A null factory means DPSdk has not started or been initialised, and the caller gets code
        // -1 instead of a crash. The catch maps anything the SDK throws synchronously to -1 with
        // its localized message, which may be null.
        try {
            val factory = DPSdk.factory()
            if (factory == null) {
                callback?.onError(-1, "factory error, may not start or init")
                return
            }
            factory.getDramaHistory(page, count, HistoryDramaCallback(callback))
        } catch (e: Throwable) {
            callback?.onError(-1, e.localizedMessage)
        }
    }

    fun loadQAndA(callback: ResultCallback<VideoQAndAResult>?) {
        val observer = QAndAObserver(callback)
        with(RemoteApiHolder.instance) {
            fetchQaResults()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        }
    }

    /**
     * Same factory guard and error mapping as loadDramaHistory.
     */
    fun searchDramas(keyword: String?,
                     page: Int,
                     count: Int,
                     callback: ResultCallback<Pair<Int, List<DPDrama>>>?) {
        try {
            val factory = DPSdk.factory()
            if (factory == null) {
                callback?.onError(-1, "factory error, may not start or init")
                return
            }
            // The keyword is passed on unchanged, including null.
            factory.searchDrama(keyword, true, page, count, SearchDramaCallback(callback))
        } catch (e: Throwable) {
            callback?.onError(-1, e.localizedMessage)
        }
    }

    /**
     * Same factory guard and error mapping as loadDramaHistory, with the category passed on
     * unchanged.
     */
    fun loadDramasByCategory(category: String?,
                             page: Int,
                             count: Int,
                             callback: ResultCallback<Pair<Int, List<DPDrama>>>?) {
        try {
            val factory = DPSdk.factory()
            if (factory == null) {
                callback?.onError(-1, "factory error, may not start or init")
                return
            }
            factory.requestDramaByCategory(category, page, count, CategoryDramaCallback(callback))
        } catch (e: Throwable) {
            callback?.onError(-1, e.localizedMessage)
        }
    }

    /**
     * The result type is nullable because CategoryListCallback forwards the SDK's list as is,
     * including null.
     */
    fun loadCategoryList(callback: ResultCallback<List<String>?>?) {
        try {
            val factory = DPSdk.factory()
            if (factory == null) {
                callback?.onError(-1, "factory error, may not start or init")
                return
            }
            factory.requestDramaCategoryList(CategoryListCallback(callback))
        } catch (e: Throwable) {
            callback?.onError(-1, e.localizedMessage)
        }
    }

    /**
     * Adapts the HTTP observer base class to ResultCallback: onNext forwards the parsed result,
     * and onHttpError forwards the exception's code and errorMessage.
     */
    private class RecommendDramaObserver internal constructor(private val callback: ResultCallback<VideoRecdDramaResult>?) : BaseHttpObserver<VideoRecdDramaResult>() {

        override fun onNext(t: VideoRecdDramaResult) {
            callback?.onSuccess(t)
        }

        override fun onHttpError(e: BaseHttpException, type: HttpExceptionType) {
            callback?.onError(e.code, e.errorMessage)
        }
    }

    private class QAndAObserver internal constructor(private val callback: ResultCallback<VideoQAndAResult>?) : BaseHttpObserver<VideoQAndAResult>() {

        override fun onNext(t: VideoQAndAResult) {
            callback?.onSuccess(t)
        }

        override fun onHttpError(e: BaseHttpException, type: HttpExceptionType) {
            callback?.onError(e.code, e.errorMessage)
        }
    }

    /**
     * Converts the SDK's list and extra map into a (total, dramas) pair for the caller.
     */
    private class HistoryDramaCallback(private val callback: ResultCallback<Pair<Int, List<DPDrama>>>?) : IDPWidgetFactory.DramaCallback {

        override fun onError(code: Int, msg: String?) {
            callback?.onError(code, msg)
        }

        override fun onSuccess(data: MutableList<out DPDrama>?, extra: MutableMap<String, Any>?) {
            // A missing extra map and a missing "total" key both give null here.
            val totalObject = extra?.get("total")

            // A fresh list is built so a null or empty SDK list becomes an empty, non-null list.
            val dramas = ArrayList<DPDrama>()
            if (data != null && data.isNotEmpty()) {
                dramas.addAll(data)
            }
            // Example: no total and three dramas gives 1 to the three dramas; total 5 gives 5 to
            // the list. A total stored as another type, such as Long or String, matches neither
            // branch and becomes onError(-1).
            if (totalObject == null) {
                callback?.onSuccess(1 to dramas)
            } else if (totalObject is Int) {
                callback?.onSuccess(totalObject to dramas)
            } else {
                callback?.onError(-1, "total page is valid")
            }
        }
    }

    /**
     * Applies the same list-and-total conversion as HistoryDramaCallback to search results.
     */
    private class SearchDramaCallback(private val callback: ResultCallback<Pair<Int, List<DPDrama>>>?) : IDPWidgetFactory.DramaCallback {

        override fun onError(code: Int, msg: String?) {
            callback?.onError(code, msg)
        }

        override fun onSuccess(data: MutableList<out DPDrama>?, extra: MutableMap<String, Any>?) {
            val totalObject = extra?.get("total")

            val dramas = ArrayList<DPDrama>()
            if (data != null && data.isNotEmpty()) {
                dramas.addAll(data)
            }
            if (totalObject == null) {
                callback?.onSuccess(1 to dramas)
            } else if (totalObject is Int) {
                callback?.onSuccess(totalObject to dramas)
            } else {
                callback?.onError(-1, "total page is valid")
            }
        }
    }

    /**
     * Applies the same list-and-total conversion as HistoryDramaCallback to category results.
     */
    private class CategoryDramaCallback(private val callback: ResultCallback<Pair<Int, List<DPDrama>>>?) : IDPWidgetFactory.DramaCallback {

        override fun onError(code: Int, msg: String?) {
            callback?.onError(code, msg)
        }

        override fun onSuccess(data: MutableList<out DPDrama>?, extra: MutableMap<String, Any>?) {
            val totalObject = extra?.get("total")

            val dramas = ArrayList<DPDrama>()
            if (data != null && data.isNotEmpty()) {
                dramas.addAll(data)
            }
            if (totalObject == null) {
                callback?.onSuccess(1 to dramas)
            } else if (totalObject is Int) {
                callback?.onSuccess(totalObject to dramas)
            } else {
                callback?.onError(-1, "total page is valid")
            }
        }
    }

    /**
     * Forwards the category names unchanged, so a null list reaches the caller as null.
     */
    private class CategoryListCallback(private val callback: ResultCallback<List<String>?>?) : IDPWidgetFactory.DramaCategoryCallback {

        override fun onError(code: Int, msg: String?) {
            callback?.onError(code, msg)
        }

        override fun onSuccess(data: MutableList<String>?) {
            callback?.onSuccess(data)
        }
    }

}
