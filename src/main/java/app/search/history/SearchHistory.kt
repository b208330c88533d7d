/*
 * Keeps up to 20 search entries, newest first, in one list that is read from PaperCache on first
 * use and written back after each change. After add and clear, the same list instance is posted
 * again through LiveData, so observers get the mutated list itself.
 */
package app.search.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.storage.PaperCache
import com.zalnevan.videoss.module.search.objects.VideoSearchEntity

object SearchHistory {
    private const val HISTORY_KEY = "search_video_history_data_key"
    private const val MAX_SIZE = 20
    /**
     * If nothing is stored under the key, the history starts empty.
     */
    private val history = load() ?: mutableListOf()
    private val mutableHistoryLiveData = MutableLiveData(history)

    fun historyLiveData(): LiveData<MutableList<VideoSearchEntity>> = mutableHistoryLiveData

    fun add(entity: VideoSearchEntity?) {
        entity ?: return
        if (entity.keyword().isNullOrEmpty()) {
            return
        }

        // Entries are matched by keyword only. A repeated search is ignored and keeps its old
        // position rather than moving to the front.
        if (contains(entity)) {
            return
        }

        // Newest entries are at index 0, so the oldest is dropped to keep at most 20. removeAt,
        // not removeLast: that binds to List.removeLast, missing on JDK 17 and before Android 15.
        if (history.size >= MAX_SIZE) {
            history.removeAt(history.lastIndex)
        }
        history.add(0, entity)

        save()
        // postValue can run off the main thread, and observers are notified later on the main
        // thread.
        mutableHistoryLiveData.postValue(history)
    }

    private fun load(): MutableList<VideoSearchEntity>? {
        return PaperCache.read(HISTORY_KEY)
    }

    private fun save() {
        PaperCache.write(HISTORY_KEY, history)
    }

    fun clear() {
        // The empty list is saved, so the stored history is cleared too.
        history.clear()
        save()
        mutableHistoryLiveData.postValue(history)
    }

    private fun contains(entity: VideoSearchEntity): Boolean {
        val key = entity.keyword()
        var isContains = false
        for (vs in history) {
            if (vs.keyword() == key) {
                isContains = true
                break
            }
        }
        return isContains
    }
}
