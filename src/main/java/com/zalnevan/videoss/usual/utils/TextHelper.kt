/*
 * Formatting helpers for display text: placeholders for empty strings and for numbers not above a
 * threshold, masking of 11-character phone numbers, and HTML to Spanned conversion. toSpanned
 * parses HTML, loading inline images through FragmentImageGetter, which fetches each one through
 * Glide with a blocking call. It then rewraps each URLSpan as OwnerURLSpan, so a tap opens
 * VideoWebViewActivity with the link.
 */
package com.zalnevan.videoss.usual.utils

import android.graphics.drawable.Drawable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.zalnevan.videoss.module.webview.VideoWebViewActivity
import app.common.CommonConfig

object TextHelper {

    fun orDefault(text: String?, defaultValue: String = "--"): String {
        return if (text.isNullOrEmpty()) defaultValue else text
    }

    /**
     * submit().get() blocks the caller until Glide finishes, and any thrown error turns into null.
     */
    fun loadDrawable(fa: FragmentActivity, url: String): Drawable? {
        return runCatching {
            Glide.with(fa).asDrawable().load(url).submit().get()
        }.getOrNull()
    }

    fun toSpanned(
        htmlString: String?, imageLoader: FragmentImageGetter? = null, ignoreRN: Boolean = false
    ): Spanned? {
        if (htmlString.isNullOrEmpty()) return null

        var html = htmlString
        if (!ignoreRN) {
            // \r is removed first, so a \r\n pair yields one break: "a\r\nb" becomes "a<br />b".
            html = html.replace("\r", "").replace("\n", "<br />")
        }
        val source = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageLoader, null)
        // Only a SpannableStringBuilder result is rewritten; any other Spanned is returned with
        // its URLSpans unchanged.
        if (source is SpannableStringBuilder) {
            val urlSpans = source.getSpans(0, source.length, URLSpan::class.java)
            if (!urlSpans.isNullOrEmpty()) {
                for (i in urlSpans.indices) {
                    val urlSpan = urlSpans[i]
                    val start = source.getSpanStart(urlSpan)
                    val end = source.getSpanEnd(urlSpan)
                    // The old span is removed and a wrapper is set over the same range, with
                    // INCLUSIVE_EXCLUSIVE flags instead of the original ones.
                    source.removeSpan(urlSpan)

                    source.setSpan(OwnerURLSpan(urlSpan), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }
        return source
    }

    fun maskPhone(phone: String?): String? {
        if (phone.isNullOrEmpty()) return phone
        // Example: "12345678901" gives "123****8901"; any other length comes back unchanged.
        if (phone.length != 11) return phone
        return phone.substring(0, 3) + "****" + phone.substring(7, 11)
    }

    fun numberOrDefault(num: Int, judgeNum: Int = 0, defaultValue: String = "--"): String {
        // Example: with the default judgeNum 0, num 0 gives "--" and num 3 gives "3".
        return if (num > judgeNum) num.toString() else defaultValue
    }

    class FragmentImageGetter(private val fa: FragmentActivity) : Html.ImageGetter {

        override fun getDrawable(source: String?): Drawable? {
            if (source.isNullOrEmpty()) return null
            // Html's image span draws the drawable at its bounds, so they take its own size.
            return loadDrawable(fa, source)?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
        }

    }

    /**
     * Keeps only the URL of the wrapped span.
     */
    class OwnerURLSpan(urlSpan: URLSpan) : URLSpan(urlSpan.url) {
        override fun onClick(widget: View) {
            // Opens the page with the application context, not the widget's, so no activity from
            // the clicked view is involved.
            VideoWebViewActivity.start(CommonConfig.appContext, url)
        }
    }

}
