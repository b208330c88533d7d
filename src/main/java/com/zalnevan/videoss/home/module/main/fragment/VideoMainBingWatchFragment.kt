/*
 * Paged watch history: loadHistory fetches pageSize items per page from DramaApi, replacing the
 * list for page 1 and appending otherwise, and records the page and total on success. Loads start
 * when the drama SDK is ready, on pull-to-refresh, when the list is scrolled to the bottom and
 * pages remain, and each time the tab becomes visible after a first load. mLoading lets only one
 * request run at a time.
 */
package com.zalnevan.videoss.home.module.main.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.HeaderFooterAdapter
import app.binding.SwipeRecyclerBinding
import app.drama.poster.PosterAdapter
import com.bytedance.sdk.dp.DPDrama
import com.zalnevan.videoss.R
import com.zalnevan.videoss.home.VideoTabBaseFragment
import com.zalnevan.videoss.module.detail.VideoDetailActivity
import drama.remote.DramaApi
import drama.remote.ResultCallback

/**
 * 追剧: 观看历史 (最近观看在前, 显示看到第几集), 下拉刷新, 滑到底加载下一页.
 */
class VideoMainBingWatchFragment : VideoTabBaseFragment<SwipeRecyclerBinding>() {

    private val pageSize = 20
    private val mAdapter = PosterAdapter()
    /**
     * Last page loaded successfully; 0 until the first success.
     */
    private var mPage = 0
    /**
     * First value of the result, compared with mPage to decide whether another page exists.
     */
    private var mTotal = 0
    private var mLoading = false

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SwipeRecyclerBinding =
        SwipeRecyclerBinding.inflate(inflater, parent, attachToParent)

    override fun initializeDirectly() {
        binding.empty.setEmptyButtonVisible(false)
        binding.empty.setEmptyImage(R.mipmap.video_image_data_empty)
        binding.empty.setEmptyDesc("暂无观看记录~")
        mAdapter.setOnItemClickListener(object : HeaderFooterAdapter.OnItemClickListener {
            override fun onItemClick(view: View, adapterPosition: Int) {
                val drama = mAdapter.getItem(adapterPosition) ?: return
                // Starts playback at the history item's index, the episode passed on to the detail
                // screen.
                VideoDetailActivity.start(context, drama, drama.index, 0)
            }
        })
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = mAdapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // At the bottom with mPage 1 and mTotal 3, page 2 is requested; repeated scroll
                // callbacks meanwhile are dropped by the mLoading guard.
                if (!recyclerView.canScrollVertically(1) && mPage < mTotal) loadHistory(mPage + 1)
            }
        })
        // If a load is already running this returns at once, and the spinner stops when that load
        // calls showResult.
        binding.refreshLayout.setOnRefreshListener { loadHistory(1) }
    }

    override fun initializeDPThings() {
        loadHistory(1)
    }

    /**
     * Skipped before the first successful load so it doesn't race the load started by
     * initializeDPThings.
     */
    override fun onVisibleToUser() {
        // 从详情页返回时刷新, 让刚看过的剧排到最前
        if (mPage > 0) loadHistory(1)
    }

    private fun loadHistory(page: Int) {
        if (mLoading) return
        mLoading = true
        DramaApi.loadDramaHistory(page, pageSize, object : ResultCallback<Pair<Int, List<DPDrama>>> {
            override fun onSuccess(data: Pair<Int, List<DPDrama>>) {
                mLoading = false
                // mPage moves only on success; after onError it keeps its value, so the next
                // bottom scroll retries the same page.
                mPage = page
                mTotal = data.first
                if (page == 1) mAdapter.setData(data.second.toMutableList()) else mAdapter.appendData(data.second.toMutableList())
                showResult()
            }

            override fun onError(code: Int, message: String?) {
                mLoading = false
                showResult()
            }
        })
    }

    private fun showResult() {
        binding.refreshLayout.isRefreshing = false
        binding.loadingView.visibility = View.GONE
        binding.empty.visibility = if (mAdapter.isEmpty()) View.VISIBLE else View.GONE
    }
}
