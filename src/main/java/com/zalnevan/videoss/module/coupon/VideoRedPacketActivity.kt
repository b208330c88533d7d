/*
 * Shows the coupons from AppConfig as a list, or an empty state when there are none. Tapping a
 * coupon opens VideoVipChargeActivity with that coupon's id. The list is read once when the
 * activity is created and is bound a single time in initViews.
 */
package com.zalnevan.videoss.module.coupon

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalnevan.videoss.module.uservip.VideoVipChargeActivity
import com.dordenia.common.app.KiiBaseActivity
import listener.DebouncedClickListener
import redpacket.RedPacketAdapter
import com.zalnevan.videoss.config.AppConfig
import app.binding.ListStateBinding

class VideoRedPacketActivity : KiiBaseActivity<ListStateBinding>() {

    /**
     * Copied from AppConfig when the activity is constructed, so coupons that change later only
     * show once the activity is recreated. It is null when AppConfig returns no list.
     */
    private val viewData = AppConfig.getCouponList()?.toMutableList()
    private var adapter: RedPacketAdapter? = null

    override fun createViewBinding(inflater: LayoutInflater): ListStateBinding {
        return ListStateBinding.inflate(inflater)
    }

    override fun getStatusBarView(): View {
        return binding.divider
    }

    override fun isLightStatusBar(): Boolean = true

    override fun initViews() {
        binding.iconView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                close()
            }
        })
        binding.emptyView.setEmptyDesc("还没有红包哦~")
        binding.emptyView.setEmptyButtonVisible(false)
        binding.emptyView.setEmptyImage(2131492933)

        // list views
        binding.listView.layoutManager = LinearLayoutManager(this)
        adapter = RedPacketAdapter()
        binding.listView.adapter = adapter
        // The tapped coupon's id is passed with the source tag "mine_red_packet". If the item or
        // its id is null, 0 is sent instead.
        adapter?.setOnItemClickListener { v, pos ->
            val couponEntity = adapter?.getItem(pos)
            VideoVipChargeActivity.start(this@VideoRedPacketActivity, "mine_red_packet", couponEntity?.getCouponId() ?: 0)
        }

        // A null list and an empty list both show the empty view. Exactly one of emptyView and
        // listView is visible afterwards.
        if (viewData.isNullOrEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
            binding.listView.visibility = View.GONE
        } else {
            adapter?.setData(viewData)
            binding.emptyView.visibility = View.GONE
            binding.listView.visibility = View.VISIBLE
        }
    }

    private fun close() {
        finish()
    }

}
