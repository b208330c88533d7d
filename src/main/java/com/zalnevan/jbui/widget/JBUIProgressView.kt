/*
 * Horizontal progress bar driven by a fraction.
 */
package com.zalnevan.jbui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * 水平进度条, 进度为 0..1 的小数.
 */
class JBUIProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    init {
        max = 1000
    }

    /**
     * Scales the clamped fraction by max 1000: 0.42 gives 420, 1.5 gives 1000, -0.2 gives 0.
     */
    fun updateProgress(progress: Float) {
        setProgress((progress.coerceIn(0f, 1f) * max).toInt())
    }
}
