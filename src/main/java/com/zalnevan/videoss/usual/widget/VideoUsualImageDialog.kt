/*
 * Confirmation dialog configured through setters that only store values. onInitializeView reads
 * them when the view is built, so they take effect only if called before then. Both buttons
 * dismiss first and then notify the optional DialogCallback, and their debounced listeners drop
 * rapid repeat taps.
 */
package com.zalnevan.videoss.usual.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.UsualDialogBinding
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.common.utils.DeviceInfoUtils
import listener.DebouncedClickListener

/**
 * 通用提示弹窗: 标题(可隐藏)、内容、取消(可隐藏)与确认; 点按钮回调后关闭.
 */
class VideoUsualImageDialog : KiiBaseDialog<UsualDialogBinding>() {

    private var showTitle = true
    private var titleString: String? = null
    private var contentString: String? = null
    private var contentGravity = Gravity.CENTER
    private var showCancel = true
    private var callback: DialogCallback? = null

    fun setShowTitle(show: Boolean) {
        showTitle = show
    }

    fun setTitleString(title: String) {
        titleString = title
    }

    fun setContentString(content: String) {
        contentString = content
    }

    fun setContentGravity(gravity: Int) {
        contentGravity = gravity
    }

    fun setShowCancel(show: Boolean) {
        showCancel = show
    }

    fun setOnDialogCallback(callback: DialogCallback) {
        this.callback = callback
    }

    /**
     * Four fifths of the screen width in integer math: 1080px gives 864px.
     */
    override fun getDialogWidth(): Int = DeviceInfoUtils.getScreenWidth() * 4 / 5

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): UsualDialogBinding =
        UsualDialogBinding.inflate(inflater, parent, attachToParent)

    override fun onInitializeView(bundle: Bundle?) {
        binding.titleView.visibility = if (showTitle) View.VISIBLE else View.GONE
        // A null title keeps whatever text the layout defines.
        titleString?.let { binding.titleView.text = it }
        // Unlike the title, a null content clears the text.
        binding.contentView.text = contentString
        binding.contentView.gravity = contentGravity
        val cancelVisibility = if (showCancel) View.VISIBLE else View.GONE
        binding.cancelView.visibility = cancelVisibility
        // holderView shares the cancel button's visibility, so hiding cancel removes it too.
        binding.holderView.visibility = cancelVisibility
        binding.cancelView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the
                // host's state is saved.
                dismissAllowingStateLoss()
                callback?.onCancel()
            }
        })
        binding.confirmView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                dismissAllowingStateLoss()
                callback?.onConfirm()
            }
        })
    }

    interface DialogCallback {
        fun onConfirm()
        /**
         * The default body is empty, so implementers need only onConfirm.
         */
        fun onCancel() {}
    }
}
