/*
 * Vertical LinearLayout that centers its loading content by default. The style attributes can
 * switch it to top-aligned, horizontally centered placement, and the loading message layout is
 * added after that.
 */
package com.zalnevan.videoss.usual.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.binding.LoadingMessageBinding
import com.zalnevan.videoss.R

/**
 * 加载中视图 (layout video_view_data_loading). mcl_center_enable=false 时内容靠上, 距顶部 mcl_margin_top.
 */
class VideoCommonLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        context.obtainStyledAttributes(attrs, R.styleable.VideoCommonLoadingView, defStyleAttr, 0).apply {
            if (!getBoolean(R.styleable.VideoCommonLoadingView_mcl_center_enable, true)) {
                // Replaces the CENTER set just above, so only horizontal centering remains and the
                // padding sets the distance from the top.
                gravity = Gravity.CENTER_HORIZONTAL
                setPadding(0, getDimensionPixelSize(R.styleable.VideoCommonLoadingView_mcl_margin_top, 0), 0, 0)
            }
        }.recycle()
        LoadingMessageBinding.inflate(LayoutInflater.from(context), this)
    }
}
