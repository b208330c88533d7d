/*
 * Builds styled text by appending pieces to one SpannableStringBuilder. Each styled append records
 * the start, appends the text, then spans from that start to the new end. Every method returns
 * this for chaining, and build returns the same builder.
 */
package com.dordenia.common.utils

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt

/**
 * 拼接带颜色片段的文本.
 */
class SpanBuilder {
    private val builder = SpannableStringBuilder()

    fun append(text: CharSequence?): SpanBuilder {
        // Null appends nothing.
        builder.append(text ?: "")
        return this
    }

    fun appendColored(text: String, @ColorInt color: Int): SpanBuilder {
        val start = builder.length
        builder.append(text)
        // For example, if the builder holds "ab", appending "cd" colors 2 to 4. The exclusive
        // flags keep text later inserted at either edge uncolored.
        builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /** 以 sizeSp 大小和 color 颜色追加 text. */
    fun appendStyled(text: CharSequence?, sizeSp: Int, @ColorInt color: Int): SpanBuilder {
        val start = builder.length
        builder.append(text ?: "")
        // Size and color cover the same range, which is the text appended just above.
        builder.setSpan(AbsoluteSizeSpan(sizeSp, true), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * Returns the builder itself, so later appends also change what this call returned.
     */
    fun build(): Spannable = builder
}
