/*
 * FrameLayout that never intercepts touches itself. It measures each drag from its down point and
 * tells the parent whether it may intercept: drags mostly along the configured axis are kept from
 * the parent, and drags along the other axis are left to it.
 */
package com.zalnevan.videoss.usual.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.zalnevan.videoss.R
import kotlin.math.abs

/**
 * 容器: 沿 dh_direction 方向的滑动不让外层(如横向 ViewPager)拦截.
 */
class VideoDirectionHoldView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val vertical: Boolean
    private var downX = 0f
    private var downY = 0f

    init {
        context.obtainStyledAttributes(attrs, R.styleable.VideoDirectionHoldView, defStyleAttr, 0).apply {
            // dh_direction 1 or unset means vertical; any other value means horizontal.
            vertical = getInt(R.styleable.VideoDirectionHoldView_dh_direction, 1) == 1
        }.recycle()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(ev.x - downX)
                val dy = abs(ev.y - downY)
                // Vertical with dx 3 and dy 10 gives (true == true), so the parent is disallowed;
                // dx 10 and dy 3 allows it. Equal deltas leave the last request standing.
                if (dx != dy) parent?.requestDisallowInterceptTouchEvent((dy > dx) == vertical)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
