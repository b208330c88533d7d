/*
 * One category of dramas in a two-column grid. setCategory stores the category in the fragment
 * arguments, which category() reads back for every request to DramaListViewModel. The observer
 * destructures each result into page, total and list: page 1 replaces the adapter data, later
 * pages append, and a null list leaves data and paging untouched. performDataRequest asks for page
 * 1, and scrolling to the bottom asks for the next page while mPage is below mTotal.
 */
package com.zalnevan.videoss.home.module.shot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.HeaderFooterAdapter
import app.binding.RecyclerStateBinding
import app.drama.shot.ShotAdapter
import app.viewmodel.DramaListViewModel
import com.dordenia.common.app.KiiBaseFragment
import com.zalnevan.videoss.R
import com.zalnevan.videoss.module.detail.VideoDetailActivity

/**
 * 剧场某一分类的短剧, 两列, 滑到底加载下一页.
 */
class VideoShotItemFragment : KiiBaseFragment<RecyclerStateBinding>() {

    private val mViewModel: DramaListViewModel by viewModels()
    private val mAdapter = ShotAdapter()
    private var mPage = 0
    private var mTotal = 0

    fun setCategory(category: String?) {
        // Call before the fragment is added; it replaces any earlier arguments, and being in the
        // arguments Bundle the category survives fragment recreation.
        arguments = Bundle().apply { putString(KEY_CATEGORY, category) }
    }

    private fun category(): String? = arguments?.getString(KEY_CATEGORY)

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RecyclerStateBinding =
        RecyclerStateBinding.inflate(inflater, parent, attachToParent)

    override fun onViewInitialized(rootView: View) {
        binding.emptyView.setEmptyButtonVisible(false)
        binding.emptyView.setEmptyImage(R.mipmap.video_image_data_empty)
        binding.emptyView.setEmptyDesc("暂无短剧~")
        mAdapter.setOnItemClickListener(object : HeaderFooterAdapter.OnItemClickListener {
            override fun onItemClick(view: View, adapterPosition: Int) {
                // Detail always opens at episode 1.
                mAdapter.getItem(adapterPosition)?.let { VideoDetailActivity.start(context, it, 1, 0) }
            }
        })
        binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
        binding.recyclerView.adapter = mAdapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // mPage changes only when a result arrives, so bottom scrolls until then request
                // the same next page.
                if (!recyclerView.canScrollVertically(1) && mPage < mTotal) mViewModel.loadDramas(mPage + 1, category())
            }
        })
        mViewModel.getDramaLiveData().observe(this) { (page, total, list) ->
            binding.loadingView.visibility = View.GONE
            if (list != null) {
                mPage = page
                mTotal = total
                if (page == 1) mAdapter.setData(list.toMutableList()) else mAdapter.appendData(list.toMutableList())
            }
            // Runs for every result, so a null list on an empty adapter also shows the empty view.
            binding.emptyView.visibility = if (mAdapter.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun performDataRequest() {
        mViewModel.loadDramas(1, category())
    }

    companion object {
        private const val KEY_CATEGORY = "category"
    }
}
