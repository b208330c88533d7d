/*
 * Shows a dialog about an unpaid order, offering a coupon price and cancel and confirm buttons.
 * Its width is capped at 270dp. Each button dismisses the dialog and then calls the matching
 * listener method. The coupon passed to setShowCoupon is read only once, while the view is
 * initialised, so it must be set before the dialog is shown.
 */
package com.zalnevan.videoss.home.widget

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import binding.VideoNotPayOrderBinding
import listener.DebouncedClickListener
import com.zalnevan.videoss.module.coupon.objects.VideoCouponEntity
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.common.utils.SpanBuilder
import kotlin.math.min
import app.ui.units.DimenUtils

class VideoNotPayOrderDialog : KiiBaseDialog<VideoNotPayOrderBinding>() {

    interface NotPayOrderListener {
        fun onCancel()
        fun onConfirm()
    }

    /**
     * Takes the smaller of 270dp and the base width; at density 3, 270dp is 810px, so a base of
     * 1000px yields 810.
     */
    override fun getDialogWidth(): Int {
        val defaultWidth = super.getDialogWidth()
        return min(DimenUtils.dpToPx(270).toInt(), defaultWidth)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ) = VideoNotPayOrderBinding.inflate(inflater, container, attachToRoot)

    override fun onInitializeView(savedInstanceState: Bundle?) {
        // Debouncing ignores rapid repeat taps, and the dialog is dismissed before the listener
        // runs.
        binding.cancelButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
                mListener?.onCancel()
            }
        })
        binding.confirmButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
                mListener?.onConfirm()
            }
        })
        refreshNotPayViews()
    }

    /**
     * It is read at click time, so it may be set after the dialog is shown.
     */
    private var mListener: NotPayOrderListener? = null
    fun setListener(listener: NotPayOrderListener?) { mListener = listener }

    private var mShowCoupon: VideoCouponEntity? = null
    fun setShowCoupon(coupon: VideoCouponEntity?) { mShowCoupon = coupon }

    @SuppressLint("SetTextI18n")
    private fun refreshNotPayViews() {
        // Strike-through is applied even when no coupon is set.
        binding.tvOriginalPrice.paintFlags =
            binding.tvOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // Without a coupon, every text keeps its layout default.
        val showCoupon = mShowCoupon ?: return
        binding.tvContent.text = "您刚刚创建了订单但没有支付，${showCoupon.vipName()}会员正在打折促销哦～"
        binding.tvTitle.text = showCoupon.vipName() + "VIP限时特惠"
        // The original price is rebuilt as price plus coupon amount, so a price of 30 with a
        // coupon of 10 shows 40.
        binding.tvOriginalPrice.text = "原价¥${showCoupon.price() + showCoupon.couponAmount()}"
        binding.tvCouponAmount.text = "${showCoupon.couponAmount()}"

        val fill = SpanBuilder().apply {
            append("每天只要")
            // Only the daily price is styled, at size 20 and in a highlight colour, between two
            // plain strings.
            appendStyled(showCoupon.dailyPrice(), 20, Color.parseColor("#FF3612"))
            append("元！")
        }
        binding.tvDailyPrice.text = fill.build()
    }


}
