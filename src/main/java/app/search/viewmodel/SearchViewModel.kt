/*
 * Runs paged drama searches and posts each outcome as a Triple of the requested page, the first
 * value of the API's pair, and the list. A failure posts -1 and null in those last two slots. A
 * loading flag drops calls made while a request is in flight, and a page-1 search also records the
 * keyword in history.
 */
package app.search.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.search.history.SearchHistory
import com.bytedance.sdk.dp.DPDrama
import com.zalnevan.videoss.module.search.objects.VideoSearchEntity
import drama.remote.DramaApi
import drama.remote.ResultCallback

class SearchViewModel : ViewModel() {

    private val pageSize: Int = 25
    private val result = MutableLiveData<Triple<Int, Int, List<DPDrama>?>>()
    private var loading = false

    val resultLiveData: LiveData<Triple<Int, Int, List<DPDrama>?>>
        get() = result

    val searchHistory: LiveData<MutableList<VideoSearchEntity>>
        get() = SearchHistory.historyLiveData()

    fun isLoading(): Boolean = loading

    fun search(keyword: String, page: Int) {
        // A dropped call is not queued, so callers can check isLoading first.
        if (loading) return

        loading = true
        DramaApi.searchDramas(keyword, page, pageSize, object : ResultCallback<Pair<Int, List<DPDrama>>> {
            override fun onSuccess(data: Pair<Int, List<DPDrama>>) {
                loading = false
                result.postValue(Triple(page, data.first, data.second))
            }

            override fun onError(code: Int, msg: String?) {
                loading = false
                result.postValue(Triple(page, -1, null))
            }
        })

        // Only page 1 adds history, so loading later pages of the same search adds no repeat
        // entries.
        if (page == 1) {
            SearchHistory.add(VideoSearchEntity().apply {
                setKeyword(keyword)
            })
        }
    }
}
