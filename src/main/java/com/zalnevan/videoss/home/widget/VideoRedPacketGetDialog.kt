/*
 * Shows a VIP red-packet coupon offer with a live hours/minutes/seconds countdown, and lets the
 * user close it or go to the VIP charge screen. The caller hands in coupons through
 * setCouponValues before the view is built. onInitializeView then picks one coupon to display and
 * starts a CountDownTimer that restarts itself each time it finishes. That timer loop runs until
 * onDismiss cancels it.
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
import app.binding.VideoRedPacketGetDialogBinding
import listener.DebouncedClickListener
import app.sdk.RedPacketConfig
import app.ui.units.DimenUtils
import java.text.DecimalFormat
import kotlin.math.min

class VideoRedPacketGetDialog : KiiBaseDialog<VideoRedPacketGetDialogBinding>() {

    /**
     * Call this before the view is initialized, because the coupons are read only in
     * onInitializeView. A null list leaves nothing to show.
     */
    fun setCouponValues(values: List<VideoCouponEntity>?) {
        mCouponValues = values
    }

    private var mCouponValues: List<VideoCouponEntity>? = null
    private var mCountDownTimer: CountDownTimer? = null
    private var mDecimalFormat = DecimalFormat("00")

    override fun getDialogWidth(): Int {
        // The dialog takes the smaller of the base width and 283dp, so wide screens get a
        // fixed-width card while narrow ones keep the base width.
        return min(super.getDialogWidth(), DimenUtils.dpToPx(283).toInt())
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cancelling here stops the timer's self-restarting loop from running after the dialog has
        // closed.
        mCountDownTimer?.cancel()
    }

    // Prefers a used or expired coupon, otherwise the last available one.
    private fun getShowCouponValues(): Pair<VideoCouponEntity?, List<VideoCouponEntity>> {
        // When several coupons are used or expired, the last one in list order wins, because each
        // match overwrites usedOrExpireValue. A null list yields (null, empty list).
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
        // If a tick arrives while isDialogActive() is false, the clock texts are left untouched.
        if (isDialogActive()) {
            // Example: 3,723,000 ms gives hour 1, minute 2 and second 3, shown as 01, 02 and 03.
            // Hours are not wrapped at 24, so 25 hours shows as 25.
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
        // With no coupon to show, the title, value and price views keep their layout defaults.
        val showValue = pair.first ?: return
        binding.valueText.text = showValue.value.toString()
        binding.titleText.text = "${showValue.title}会员限时红包"
        // The original price is price plus value. For example, price 18 and value 10 show 28 as
        // the original price and 10 as the saving.
        binding.priceText.text =
            "原价¥${showValue.price + showValue.value}，使用红包立省¥${showValue.value}元"
    }

    private fun startCountDownTimer() {
        // Cancelling any earlier timer first ensures only one timer writes to the clock views.
        mCountDownTimer?.cancel()
        mCountDownTimer = object : CountDownTimer(RedPacketConfig.remainingMillis(), 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                refreshLeftTimeViews(millisUntilFinished)
            }

            override fun onFinish() {
                // Restarting reads RedPacketConfig.remainingMillis() again, so the countdown
                // carries on into the next period for as long as the dialog stays open.
                startCountDownTimer()
            }
        }
        mCountDownTimer?.start()
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VideoRedPacketGetDialogBinding = VideoRedPacketGetDialogBinding.inflate(inflater, parent, attachToParent)
    override fun onInitializeView(bundle: Bundle?) {
        binding.closeButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
            }

        })

        binding.receiveButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // Dismisses the dialog first, then opens the VIP charge screen with this source
                // tag.
                dismissAllowingStateLoss()
                VideoVipChargeActivity.start(context, "home_dialog_yhq_lq")
            }

        })
        // The coupon texts are filled once here; after that, only the clock fields change, driven
        // by timer ticks.
        refreshRedPacketViews()
        startCountDownTimer()
    }
}
