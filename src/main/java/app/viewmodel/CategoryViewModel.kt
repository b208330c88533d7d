/*
 * Holds the drama category names for a screen, starting from a built-in list that is replaced by
 * the server's list when one arrives. loadCategories reports its outcome through a LiveData of
 * state codes: 1 after any successful response and -1 after an error.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import drama.remote.DramaApi
import drama.remote.ResultCallback
import app.log.Logger2

class CategoryViewModel : ViewModel() {
    private val defaultCategories: MutableList<String> = mutableListOf(
        "赘婿", "逆袭", "家庭情感",
        "神医", "总裁",
        "重生", "腹黑"
    )
    private val categories: MutableList<String> = mutableListOf()
    private val loadState: MutableLiveData<Int> = MutableLiveData()

    init {
        categories.clear()
        categories.addAll(defaultCategories)
    }

    fun getLoadStateLiveData(): LiveData<Int> {
        return loadState
    }

    fun getCategoryList(): List<String> {
        return categories
    }

    /**
     * Returns null for a position outside the list, for example position 7 against the seven
     * default entries.
     */
    fun getCategory(position: Int): String? {
        return categories.getOrNull(position)
    }

    fun loadCategories() {
        DramaApi.loadCategoryList(object : ResultCallback<List<String>?> {
            override fun onSuccess(list: List<String>?) {
                // A null or empty response keeps the current list but still posts 1, so observers
                // treat it as loaded.
                if (!list.isNullOrEmpty()) {
                    categories.clear()
                    categories.addAll(list)
                }

                loadState.postValue(1)
            }

            override fun onError(code: Int, message: String?) {
                Logger2.errorWithTag("VHSVM", "request category error: $code, $message")
                loadState.postValue(-1)
            }
        })
    }
}
