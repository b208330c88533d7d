/*
 * One-button tip dialog: title, content and button text are set on the instance before it is
 * shown, and onInitializeView copies them into the common tips layout once, hiding its cancel and
 * holder views.
 */
package com.zalnevan.uc.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.dordenia.common.app.KiiBaseDialog
import com.zalnevan.uc.R
import listener.DebouncedClickListener

/**
 * 用户中心通用提示弹窗: title, content and one button, which closes it and calls the listener.
 */
class JBUserCommonDialog : KiiBaseDialog<ViewBinding>() {

    /**
     * Read only in onInitializeView, so a change after the view is built does not reach the
     * screen.
     */
    var titleString: String? = null
    var positiveString: String? = null
    private var contentString: String? = null
    private var positiveListener: ((View) -> Unit)? = null

    fun setContentString(content: String?) {
        contentString = content
    }

    fun setPositiveClickListener(listener: (View) -> Unit) {
        positiveListener = listener
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val root = inflater.inflate(R.layout.video_dialog_common_tips, parent, attachToParent)
        return ViewBinding { root }
    }

    /**
     * 280 dp in pixels: at density 3.0 that is 840.
     */
    override fun getDialogWidth(): Int = (resources.displayMetrics.density * 280).toInt()

    override fun onInitializeView(bundle: Bundle?) {
        val root = binding.root
        root.find<TextView>(R.id.dialog_common_title_view).text = titleString
        root.find<TextView>(R.id.dialog_common_content_view).text = contentString
        root.find<View>(R.id.dialog_common_cancel_view).visibility = View.GONE
        root.find<View>(R.id.dialog_common_holder_view).visibility = View.GONE
        val confirm = root.find<TextView>(R.id.dialog_common_confirm_view)
        // A null button text keeps the layout's own label.
        positiveString?.let { confirm.text = it }
        confirm.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // The dialog is dismissed before the listener runs; state loss is allowed so a
                // click after state saving does not throw.
                dismissAllowingStateLoss()
                view?.let { positiveListener?.invoke(it) }
            }
        })
    }
}
