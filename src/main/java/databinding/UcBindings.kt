/*
 * Hand-written view bindings. Each class looks up its child views once in its constructor and
 * exposes them as fields, and its companion inflate builds the root through the private inflate
 * helper at the end. The helper inflates detached and then adds the root itself, so a binding
 * holds the layout's root and never the parent.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.zalnevan.uc.R
import com.zalnevan.uc.widget.find

// View bindings of the user center's layouts (item_revoke_reason, dialog_modify_name, dialog_revoke).

class ItemRevokeReasonBinding(private val rootView: View) : ViewBinding {
    val reasonText: TextView = rootView.find(R.id.reason_text)
    val checkIcon: ImageView = rootView.find(R.id.check_icon)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemRevokeReasonBinding(inflate(inflater, R.layout.item_revoke_reason, parent, attachToParent))
    }
}

class DialogModifyNameBinding(private val rootView: View) : ViewBinding {
    val nameEditText: EditText = rootView.find(R.id.name_edit_text)
    val confirmButton: TextView = rootView.find(R.id.confirm_button)
    val cancelButton: TextView = rootView.find(R.id.cancel_button)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DialogModifyNameBinding(inflate(inflater, R.layout.dialog_modify_name, parent, attachToParent))
    }
}

class DialogRevokeBinding(private val rootView: View) : ViewBinding {
    val smsCodeEditText: EditText = rootView.find(R.id.sms_code_edit_text)
    val smsCodeButton: TextView = rootView.find(R.id.sms_code_button)
    val tipTextView: TextView = rootView.find(R.id.tip_text_view)
    val confirmButton: TextView = rootView.find(R.id.confirm_button)
    val cancelButton: TextView = rootView.find(R.id.cancel_button)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DialogRevokeBinding(inflate(inflater, R.layout.dialog_revoke, parent, attachToParent))
    }
}

/** The layout's root, also when it is attached to [parent]. */
private fun inflate(inflater: LayoutInflater, layout: Int, parent: ViewGroup?, attach: Boolean): View {
    // attachToRoot false makes inflate return the layout root; with true it would return parent
    // instead.
    val root = inflater.inflate(layout, parent, false)
    // With attach true but a null parent, the root is returned without being attached anywhere.
    if (attach) parent?.addView(root)
    return root
}
