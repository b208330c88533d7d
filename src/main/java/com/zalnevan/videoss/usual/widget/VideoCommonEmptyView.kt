/*
 * Empty-state container that inflates its layout once, applies the styled attributes to it, and
 * keeps the image, text and retry button so the setters can change them later. A layout lacking
 * any of the three ids fails in the constructor, since requireViewById throws.
 */
package com.zalnevan.videoss.usual.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.zalnevan.videoss.R

/**
 * 空数据视图: 图片、描述与重试按钮 (layout video_view_data_empty).
 * mce_center_enable=false 时内容靠上, 距顶部 mce_margin_top.
 */
class VideoCommonEmptyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val imageView: ImageView
    private val descView: TextView
    private val retryButton: View

    init {
        // Inflated with attachToRoot false so the LinearLayout itself is returned and can be
        // adjusted before addView attaches it.
        val content = LayoutInflater.from(context).inflate(R.layout.video_view_data_empty, this, false) as LinearLayout
        context.obtainStyledAttributes(attrs, R.styleable.VideoCommonEmptyView, defStyleAttr, 0).apply {
            // The attribute defaults to true, and then the layout's own gravity and padding are
            // left untouched.
            if (!getBoolean(R.styleable.VideoCommonEmptyView_mce_center_enable, true)) {
                content.gravity = Gravity.CENTER_HORIZONTAL
                // The top padding is mce_margin_top in pixels, 0 when unset; 48px puts the content
                // 48px below the top.
                content.setPadding(0, getDimensionPixelSize(R.styleable.VideoCommonEmptyView_mce_margin_top, 0), 0, 0)
            }
        }.recycle()
        addView(content)
        imageView = content.requireViewById(R.id.empty_data_image_view)
        descView = content.requireViewById(R.id.empty_data_text_view)
        retryButton = content.requireViewById(R.id.empty_data_retry_button)
    }

    fun setEmptyButtonVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden button takes no space.
        retryButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setEmptyImage(@DrawableRes resId: Int) {
        imageView.setImageResource(resId)
    }

    fun setEmptyDesc(desc: String?) {
        descView.text = desc
    }
}
