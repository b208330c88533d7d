/*
 * Runs a keyword search screen backed by SearchViewModel. search() records the keyword, shows the
 * loading view and asks for page 1, and resultLiveData delivers each page as page, total and list.
 * Page 1 replaces the results and later pages append, while a scroll listener asks for the next
 * page once the list cannot scroll further down and the last page received is below the total. The
 * history grid follows the view model's history, hides itself when empty, and tapping a tag fills
 * the box and searches again.
 */
package com.zalnevan.videoss.module.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.adapter.HeaderFooterAdapter
import app.binding.AlphaListBinding
import app.binding.RoundTextBinding
import app.binding.VideoSearchBinding
import app.search.history.SearchHistory
import app.search.ui.SearchResultAdapter
import app.search.viewmodel.SearchViewModel
import com.dordenia.common.app.KiiBaseActivity
import com.zalnevan.videoss.R
import com.zalnevan.videoss.module.detail.VideoDetailActivity
import com.zalnevan.videoss.module.search.objects.VideoSearchEntity
import listener.DebouncedClickListener

/**
 * 搜索短剧: 输入关键词搜索 (结果中高亮关键词, 滑到底加载下一页), 历史标签 (点击再搜, 可清空).
 */
class VideoSearchActivity : KiiBaseActivity<VideoSearchBinding>() {

    private val mViewModel by lazy { ViewModelProvider(this)[SearchViewModel::class.java] }
    private val mResultAdapter = SearchResultAdapter()
    private val mHistoryAdapter = HistoryAdapter()
    private lateinit var mHistoryBinding: AlphaListBinding
    /**
     * Keyword used both for page 1 and for every following page requested by the scroll listener.
     */
    private var mKeyword = ""
    /**
     * mPage and mTotal only change when a non-null list arrives; while both are 0, no further page
     * is requested.
     */
    private var mPage = 0
    private var mTotal = 0

    override fun createViewBinding(inflater: LayoutInflater): VideoSearchBinding = VideoSearchBinding.inflate(inflater, null, false)

    override fun getStatusBarView(): View = binding.statusHolder

    override fun isLightStatusBar(): Boolean = true

    override fun initViews() {
        binding.backButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                finish()
            }
        })
        binding.searchButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                search(binding.editText.text.toString())
            }
        })
        // Returns true only for the search action, so the keyboard handles other actions itself.
        binding.editText.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) search(binding.editText.text.toString()) }
        }
        binding.emptyView.setEmptyButtonVisible(false)
        binding.emptyView.setEmptyImage(R.mipmap.video_image_data_empty)
        binding.emptyView.setEmptyDesc("没有找到相关短剧~")

        // Inflated into historyTag, so hiding historyTag hides the whole history section.
        mHistoryBinding = AlphaListBinding.inflate(layoutInflater, binding.historyTag)
        mHistoryBinding.recyclerView.layoutManager = GridLayoutManager(this, 4)
        mHistoryBinding.recyclerView.adapter = mHistoryAdapter
        mHistoryBinding.alphaImageView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // No view is touched here; the grid and its visibility change only through the
                // searchHistory observer.
                SearchHistory.clear()
            }
        })
        mHistoryAdapter.setOnItemClickListener(object : HeaderFooterAdapter.OnItemClickListener {
            override fun onItemClick(view: View, adapterPosition: Int) {
                // A tap on an entry with no item or a null keyword does nothing.
                val keyword = mHistoryAdapter.getItem(adapterPosition)?.keyword() ?: return
                binding.editText.setText(keyword)
                search(keyword)
            }
        })
        mViewModel.searchHistory.observe(this) {
            mHistoryAdapter.setData(it)
            binding.historyTag.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        }

        mResultAdapter.setOnItemClickListener(object : HeaderFooterAdapter.OnItemClickListener {
            override fun onItemClick(view: View, adapterPosition: Int) {
                mResultAdapter.getItem(adapterPosition)?.let { VideoDetailActivity.start(this@VideoSearchActivity, it, 1, 0) }
            }
        })
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = mResultAdapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // At the bottom with page 2 of 5 loaded, this asks for page 3 under the same
                // keyword; once mPage reaches mTotal no more requests are made.
                if (!recyclerView.canScrollVertically(1) && mPage < mTotal) mViewModel.search(mKeyword, mPage + 1)
            }
        })
        // The loading view is hidden whatever the result holds.
        mViewModel.resultLiveData.observe(this) { (page, total, list) ->
            binding.loadingView.visibility = View.GONE
            // A null list keeps mPage and mTotal, so a failed later page leaves the list and
            // paging as they were, while a null first page clears the results so the empty view
            // shows.
            if (list != null) {
                mPage = page
                mTotal = total
                if (page == 1) mResultAdapter.setData(list.toMutableList()) else mResultAdapter.appendData(list.toMutableList())
            } else if (page == 1) {
                mResultAdapter.setData(null)
            }
            // Emptiness is judged on the adapter after the update, so appending to a list that
            // already has rows never shows the empty view.
            val empty = mResultAdapter.isEmpty()
            binding.recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
            binding.emptyView.visibility = if (empty) View.VISIBLE else View.GONE
        }
    }

    /**
     * Starts a new search at page 1. The adapter gets the keyword first so rows from this search
     * highlight it, and mPage and mTotal keep their old values until the first result arrives.
     */
    private fun search(keyword: String) {
        mKeyword = keyword
        mResultAdapter.setKeyword(keyword)
        // Nothing in this screen shows the initial container again once the first search runs.
        binding.initContainer.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
        binding.loadingView.visibility = View.VISIBLE
        mViewModel.search(keyword, 1)
    }

    /**
     * Binds each history entry's keyword into a rounded tag; an entry with a null keyword shows
     * empty text.
     */
    private class HistoryAdapter : HeaderFooterAdapter<VideoSearchEntity>() {
        override fun createNormalViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            TagHolder(RoundTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is TagHolder) holder.binding.textView.text = getItem(position)?.keyword()
        }
    }

    private class TagHolder(val binding: RoundTextBinding) : RecyclerView.ViewHolder(binding.root)
}
