/*
 * Shows short, long and centred toasts, logs a message and shows it as a toast, and opens a
 * LoadingToast. Each plain toast uses the application context of the given Context, or
 * CommonConfig's app context when none is passed, so no Activity is held by the toast. The five
 * toast methods catch any Throwable, so a failure while building or showing a toast is dropped
 * silently. showLoadingToast has no such guard and returns its LoadingToast instance to the
 * caller.
 */
package com.dordenia.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import app.common.CommonConfig
import app.log.Logger2
import app.resource.ResourceUtils
import com.dordenia.common.R
import com.dordenia.common.widget.LoadingToast

object ToastUtils {

    @JvmStatic
    fun showShortToast(message: String?, context: Context? = null) {
        try {
            if(message != null) {
                // A null message shows nothing, but an empty string is still shown.
                val ctx = context?.applicationContext ?: CommonConfig.getAppContext()
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
            }
        }catch (ignore: Throwable) {}
    }

    @JvmStatic
    fun showShortToastRes(@StringRes msgResId: Int, context: Context? = null) {
        try {
            val ctx = context?.applicationContext ?: CommonConfig.getAppContext()
            // The text is resolved by ResourceUtils.getStringById, not through ctx.
            Toast.makeText(ctx, ResourceUtils.getStringById(msgResId), Toast.LENGTH_SHORT).show()
        }catch (ignore: Throwable) {}
    }

    @JvmStatic
    fun showLongToast(message: String?, context: Context? = null) {
        try {
            if(message != null) {
                val ctx = context?.applicationContext ?: CommonConfig.getAppContext()
                Toast.makeText(ctx, message, Toast.LENGTH_LONG).show()
            }
        }catch (ignore: Throwable) {}
    }

    @JvmStatic
    fun showLongToastRes(@StringRes msgResId: Int, context: Context? = null) {
        try {
            val ctx = context?.applicationContext ?: CommonConfig.getAppContext()
            Toast.makeText(ctx, ResourceUtils.getStringById(msgResId), Toast.LENGTH_LONG).show()
        }catch (ignore: Throwable) {}
    }

    @JvmStatic
    @SuppressLint("InflateParams")
    fun showCenterToast(message: String? = "", context: Context? = null) {
        try {
            if(message != null) {
                val ctx = context?.applicationContext ?: CommonConfig.getAppContext()
                val toast = Toast(ctx)
                val contentView = LayoutInflater.from(ctx)
                    .inflate(R.layout.common_layout_toast_tip_center, null)
                // If the layout lacks this TextView, the safe calls skip setting the text instead
                // of throwing.
                contentView?.findViewById<TextView>(R.id.toast_tip_center_content_view)?.text = message
                toast.view = contentView
                // Centre gravity with zero x and y offsets places the toast in the middle of the
                // screen.
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }
        }catch (ignore: Throwable) {}
    }

    /**
     * 记一条日志并以短提示显示.
     */
    @JvmStatic
    fun logMessage(message: String) {
        // The log entry is written before the toast, and showShortToast's own catch means a
        // failure to display does not undo the log.
        Logger2.info(message)
        showShortToast(message)
    }

    // use LoadingToast
    @JvmStatic
    fun showLoadingToast(fragmentActivity: FragmentActivity, message: String?): LoadingToast {
        val toast = LoadingToast()
        toast.setToastTips(message)
        toast.setCancelOutside(true)
        // The dialog is attached through the activity's support FragmentManager under the tag
        // "loading_toast", and the instance is returned so the caller keeps a handle on it.
        toast.show(fragmentActivity.supportFragmentManager, "loading_toast")
        return toast
    }
}
