/*
 * Loads Q&A data through DramaApi and exposes it as read-only LiveData. Both outcomes of the
 * request post a value, so observers receive null on failure.
 */
package app.elvatix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalnevan.videoss.module.remote.objects.VideoQAndAResult
import drama.remote.DramaApi
import drama.remote.ResultCallback

class ElvaTixViewModel : ViewModel() {

    private val result = MutableLiveData<VideoQAndAResult?>()

    val resultLiveData: LiveData<VideoQAndAResult?>
        get() = result

    fun loadQa() {
        DramaApi.loadQAndA(object : ResultCallback<VideoQAndAResult> {
            override fun onSuccess(data: VideoQAndAResult) {
                result.postValue(data)
            }

            // The error code and message are dropped, and null is the only failure signal.
            override fun onError(code: Int, msg: String?) {
                result.postValue(null)
            }
        })
    }
}
