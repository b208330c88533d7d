/*
 * Loads one page of dramas for a category at a time. Each result is published as a Triple of the
 * requested page, an integer from the response and the drama list. isLoading blocks new requests
 * until the current one finishes, whether it succeeds or fails.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.sdk.dp.DPDrama
import drama.remote.DramaApi
import drama.remote.ResultCallback

class DramaListViewModel : ViewModel() {
    private var isLoading = false
    private val dramaLiveData: MutableLiveData<Triple<Int, Int, List<DPDrama>?>> = MutableLiveData()
    private val pageSize: Int = 25

    fun getDramaLiveData(): LiveData<Triple<Int, Int, List<DPDrama>?>> {
        return dramaLiveData
    }

    fun isBusy(): Boolean {
        return isLoading
    }

    /**
     * A call made while a load is in flight is dropped, not queued.
     */
    fun loadDramas(page: Int, category: String?) {
        if (isLoading) {
            return
        }
        isLoading = true
        DramaApi.loadDramasByCategory(category, page, pageSize, object :
            ResultCallback<Pair<Int, List<DPDrama>>> {
            override fun onSuccess(data: Pair<Int, List<DPDrama>>) {
                isLoading = false
                dramaLiveData.postValue(Triple(page, data.first, data.second))
            }
            override fun onError(code: Int, message: String?) {
                isLoading = false
                // On error, -1 goes in the middle slot and the list is null, while the page number
                // is kept so observers can tell which request failed.
                dramaLiveData.postValue(Triple(page, -1, null))
            }
        })

    }
}
