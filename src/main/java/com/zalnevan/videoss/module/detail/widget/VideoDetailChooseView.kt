/*
 * Shows one page of episode cells in a five-column grid, numbered upward from a start index for a
 * given count. A ChooseHost callback set through setCallback decides for each cell whether it is
 * the chosen episode and whether it is free, and it receives the index when a cell is tapped.
 * Setting the callback does not rebind anything, so cells bound while no callback is set show
 * neither selection nor badge until the next setRange.
 */
package com.zalnevan.videoss.module.detail.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import choose.ChooseHost
import com.zalnevan.videoss.R
import listener.DebouncedClickListener

/**
 * 选集弹窗中的一页: 5 列剧集格子, 当前集选中, 需解锁的集显示会员角标.
 */
class VideoDetailChooseView(context: Context) : RecyclerView(context), ChooseHost {

    private var mCallback: ChooseHost.ChooseCallback? = null
    /**
     * Episode number shown in the first cell; defaults to 1.
     */
    private var mStart = 1
    /**
     * Cell count; it stays 0 until setRange, so the grid starts empty.
     */
    private var mCount = 0

    init {
        layoutManager = GridLayoutManager(context, 5)
        adapter = CellAdapter()
    }

    override fun setCallback(callback: ChooseHost.ChooseCallback?) {
        mCallback = callback
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setRange(start: Int, count: Int) {
        mStart = start
        mCount = count
        // Every cell is rebound, because a new start shifts the number in every cell.
        adapter?.notifyDataSetChanged()
    }

    private class CellHolder(view: View) : ViewHolder(view) {
        val container: View = view.requireViewById(R.id.detail_choose_container)
        val textView: TextView = view.requireViewById(R.id.detail_choose_text_view)
        val vipView: View = view.requireViewById(R.id.detail_choose_vip_view)
    }

    private inner class CellAdapter : Adapter<CellHolder>() {
        override fun getItemCount(): Int = mCount

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellHolder =
            CellHolder(LayoutInflater.from(parent.context).inflate(R.layout.video_item_detail_choose, parent, false))

        override fun onBindViewHolder(holder: CellHolder, position: Int) {
            // Position 0 maps to mStart, so with mStart 31 the cell at position 4 shows episode
            // 35.
            val index = mStart + position
            holder.textView.text = index.toString()
            holder.container.isSelected = mCallback?.isThisChoose(index) == true
            // The badge shows only when the callback answers false; with no callback the check is
            // null == false, so the badge stays hidden.
            holder.vipView.visibility = if (mCallback?.isThisFreeSet(index) == false) View.VISIBLE else View.GONE
            // Each bind sets a new debounced listener, so a recycled cell reports the index of its
            // current position.
            holder.container.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    mCallback?.onChooseIndex(index)
                }
            })
        }
    }
}
