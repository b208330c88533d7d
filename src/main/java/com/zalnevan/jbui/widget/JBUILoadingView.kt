/*
 * Progress bar set indeterminate at construction, so it spins without a progress value.
 */
package com.zalnevan.jbui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * 不确定进度的加载转圈.
 */
class JBUILoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs) {

    init {
        isIndeterminate = true
    }
}
