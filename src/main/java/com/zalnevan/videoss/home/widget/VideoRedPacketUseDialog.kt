/*
 * Shows a red-packet coupon card with a ticking countdown, plus a close image and a use image that
 * leads to VIP charging. Coupons arrive through setCouponValues and are read once when
 * onInitializeView fills the card. The card then starts a CountDownTimer that restarts from
 * RedPacketConfig each time it finishes. onDismiss ends that cycle.
 */
package com.zalnevan.videoss.home.widget

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnevan.videoss.module.coupon.objects.VideoCouponEntity
import com.zalnevan.videoss.module.uservip.VideoVipChargeActivity
import com.dordenia.common.app.KiiBaseDialog
import app.binding.InfoCardBinding
import listener.DebouncedClickListener
import app.sdk.RedPacketConfig
import app.ui.units.DimenUtils
import java.text.DecimalFormat
import kotlin.math.min

class VideoRedPacketUseDialog : KiiBaseDialog<InfoCardBinding>() {
    /**
     * Only takes effect if it is called before onInitializeView runs. Passing null results in an
     * empty card.
     */
    fun setCouponValues(values: List<VideoCouponEntity>?) {
        mCouponValues = values
    }

    private var mCouponValues: List<VideoCouponEntity>? = null
    private var mCountDownTimer: CountDownTimer? = null
    private var mDecimalFormat = DecimalFormat("00")

    override fun getDialogWidth(): Int {
        // The card is capped at 283dp, or narrower if the base dialog width is smaller.
        return min(super.getDialogWidth(), DimenUtils.dpToPx(283).toInt())
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Without this cancel, the onFinish restart would keep ticking after the card is gone.
        mCountDownTimer?.cancel()
    }

    // Prefers a used or expired coupon, otherwise the last available one.
    private fun getShowCouponValues(): Pair<VideoCouponEntity?, List<VideoCouponEntity>> {
        // Coupons that are neither used nor expired collect here in their original order. A later
        // used or expired coupon replaces any earlier one.
        val availableCouponValues = ArrayList<VideoCouponEntity>()
        var usedOrExpireValue: VideoCouponEntity? = null
        mCouponValues?.forEach {
            if (it.isUsed || it.isExpired) {
                usedOrExpireValue = it
            } else {
                availableCouponValues.add(it)
            }
        }
        return Pair(usedOrExpireValue ?: availableCouponValues.lastOrNull(), availableCouponValues)
    }

    private fun refreshLeftTimeViews(leftTime: Long) {
        // Ticks are skipped while isDialogActive() is false.
        if (isDialogActive()) {
            // Example: 59,000 ms gives 00:00:59, and 7,200,000 ms gives 02:00:00. The hour count
            // has no upper bound.
            val hour = leftTime / (60 * 60 * 1000)
            val minute = (leftTime % (60 * 60 * 1000)) / (60 * 1000)
            val second = (leftTime % (60 * 1000)) / 1000
            binding.hourText.text = mDecimalFormat.format(hour)
            binding.minuteText.text = mDecimalFormat.format(minute)
            binding.secondText.text = mDecimalFormat.format(second)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshRedPacketViews() {
        val pair = getShowCouponValues()
        // An empty or null coupon list returns here, so the card texts are never set.
        val showValue = pair.first ?: return
        // In this layout, secondaryText shows the amount, valueText shows the title line, and
        // labelText shows the pricing line.
        binding.secondaryText.text = showValue.value.toString()
        binding.valueText.text = "${showValue.title}会员限时红包"
        binding.labelText.text =
            "原价¥${showValue.price + showValue.value}，使用红包立省¥${showValue.value}元"

    }

    private fun startCountDownTimer() {
        // Any earlier timer is stopped so that two timers never update the same views.
        mCountDownTimer?.cancel()
        mCountDownTimer = object : CountDownTimer(RedPacketConfig.remainingMillis(), 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                refreshLeftTimeViews(millisUntilFinished)
            }

            override fun onFinish() {
                // Each finish starts a fresh timer sized by the current remaining time, so the
                // display keeps counting instead of stopping at zero.
                startCountDownTimer()
            }
        }
        mCountDownTimer?.start()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): InfoCardBinding = InfoCardBinding.inflate(inflater, parent, attachToParent)

    override fun onInitializeView(bundle: Bundle?) {
        binding.closeImage.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
            }

        })

        binding.useImage.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
                // Uses the same source tag as VideoRedPacketGetDialog's receive button.
                VideoVipChargeActivity.start(context, "home_dialog_yhq_lq")
            }

        })
        refreshRedPacketViews()
        startCountDownTimer()
    }
}
