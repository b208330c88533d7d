/*
 * RecyclerView adapter over coupon entities that fills amount, name and status text for each row
 * and forwards item clicks through a lambda.
 */
package redpacket

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.DataListAdapter
import app.binding.GuidelineTextBinding
import com.zalnevan.videoss.module.coupon.objects.VideoCouponEntity
import java.text.DecimalFormat

/**
 * 我的红包列表: 面额, 会员名, 用券说明; 已使用或已过期的红包在说明里注明.
 */
class RedPacketAdapter : DataListAdapter<VideoCouponEntity, RedPacketAdapter.RedPacketViewHolder>() {

    /**
     * Drops trailing zeros and keeps at most two decimals: 5.0 shows "5", 5.5 shows "5.5", 3.456
     * shows "3.46".
     */
    private val valueFormat = DecimalFormat("0.##")

    /**
     * Adapts the Kotlin lambda to the OnItemClickListener interface.
     */
    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        setItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) = listener(view, position)
        })
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: RedPacketViewHolder, position: Int) {
        // A null item returns early and leaves the recycled row's previous text.
        val coupon = getItem(position) ?: return
        viewHolder.binding.numberText.text = valueFormat.format(coupon.value)
        viewHolder.binding.nameText.text = "${coupon.title}红包"
        // Used is checked first, so a coupon that is both used and expired shows 已使用.
        viewHolder.binding.descText.text = when {
            coupon.isUsed -> "已使用"
            coupon.isExpired -> "已过期"
            else -> "开通${coupon.title}立减${valueFormat.format(coupon.value)}元"
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RedPacketViewHolder {
        // attachToParent false, because RecyclerView attaches item views itself.
        val binding = GuidelineTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RedPacketViewHolder(binding)
    }

    class RedPacketViewHolder(val binding: GuidelineTextBinding) : RecyclerView.ViewHolder(binding.root)
}
