/*
 * Shows a fixed-width unlock dialog with a title, a cover image, highlighted membership text and
 * three buttons, and hands each button tap to a caller-supplied Callback. Callers set the title,
 * cover URL and callback through the setters before the view is built, because onInitializeView
 * reads those fields only once; setting them later does not change views that were already filled.
 * Each click listener reads mCallback at tap time, so a callback replaced after setup is used for
 * later taps.
 */
package com.zalnevan.videoss.module.detail.widget

import com.dordenia.common.utils.DeviceInfoUtils
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import databinding.VideoDetailUnlockBinding
import app.ui.units.DimenUtils
import com.zalnevan.videoss.config.AppConfig
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.common.utils.SpanBuilder
import listener.DebouncedClickListener
import image.load

class VideoDetailUnlockDialog : KiiBaseDialog<VideoDetailUnlockBinding>() {

    private var mTitleString: CharSequence? = null
    private var mCoverImgUrl: String? = null
    private var mCallback: Callback? = null

    override fun getDialogWidth(): Int {
        // Width is the screen width minus 80dp, so if 80dp converts to 240px on a 1080px-wide
        // screen, the dialog is 840px wide.
        return DeviceInfoUtils.getScreenWidth() - DimenUtils.dpToPx(80).toInt()
    }

    @SuppressLint("SetTextI18n")
    override fun onInitializeView(bundle: Bundle?) {
        mTitleString?.let {
            binding.titleText.text = it
        }

        // At least one episode is unlocked per ad
        val unlockEpNum = AppConfig.getAdUnlockCount().let {
            // A configured count of zero or less falls back to 1, so the button never offers zero
            // episodes; a configured 3 puts 3 in the button label.
            if (it <= 0) {
                1
            } else {
                it
            }
        }

        // Segments are appended in reading order; only the two colored ones use the highlight
        // color, and the rest keep the view's default text color.
        val spanTextBuilder = SpanBuilder()
        spanTextBuilder.append("试看结束，开通")
        spanTextBuilder.appendColored("会员", Color.parseColor("#F54C2F"))
        spanTextBuilder.append("立即")
        spanTextBuilder.appendColored("无限观看", Color.parseColor("#F54C2F"))
        binding.vipInfoText.text = spanTextBuilder.build()
        binding.watchAdButton.text = "看广告解锁${unlockEpNum}集"

        mCoverImgUrl?.let {
            binding.detailUnlockImageView.load(it)
        }

        // Debounced listeners ignore rapid repeat taps; with no callback set, a tap does nothing.
        binding.watchAdButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                mCallback?.onWatchAdUnlock()
            }
        })
        binding.buyVipButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                mCallback?.onBuyVip()
            }
        })
        binding.unlimitedWatchButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                mCallback?.onUnlimitedWatch()
            }
        })
    }

    fun setCallback(callback: Callback?) {
        mCallback = callback
    }

    fun setCoverImgUrl(coverImgUrl: String?) {
        mCoverImgUrl = coverImgUrl
    }

    fun setTitleString(title: CharSequence?) {
        mTitleString = title
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): VideoDetailUnlockBinding {
        return VideoDetailUnlockBinding.inflate(inflater, parent, attachToParent)
    }

    /**
     * Every method has an empty default body, so an implementer overrides only the actions it
     * handles.
     */
    interface Callback {
        /** 看广告解锁 */
        fun onWatchAdUnlock() {}

        /** 开通会员 */
        fun onBuyVip() {}

        /** 无限观看 */
        fun onUnlimitedWatch() {}
    }
}
