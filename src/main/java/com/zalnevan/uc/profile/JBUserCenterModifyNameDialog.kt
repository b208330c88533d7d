/*
 * Shows a dialog for editing a name. The caller sets the current name and a listener before the
 * dialog is shown. onInitializeView fills the field with that name, puts the cursor at its end and
 * opens the keyboard after 100 ms. Confirm runs validation and then always dismisses, so a
 * rejected name still closes the dialog after its toast. The listener only receives names that are
 * non-empty and pass lengthFilter with limit 10, and Cancel just dismisses.
 */
package com.zalnevan.uc.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import listener.DebouncedClickListener
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.common.utils.AppUtils
import com.dordenia.common.utils.ToastUtils
import databinding.DialogModifyNameBinding
import app.usercenter2.UserCenterUtils

internal class JBUserCenterModifyNameDialog :
    KiiBaseDialog<DialogModifyNameBinding>() {

    interface ModifyNameListener {
        fun onNameConfirmed(modifyName: String?)
    }

    /**
     * Read only in onInitializeView, so it must be set before the views are created; later changes
     * never reach the field.
     */
    private var mCurrentEditName: String? = null
    private var mModifyNameListener: ModifyNameListener? = null

    fun setCurrentEditName(name: String?) {
        mCurrentEditName = name
    }

    fun setModifyNameListener(listener: ModifyNameListener?) {
        mModifyNameListener = listener
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): DialogModifyNameBinding {
        return DialogModifyNameBinding.inflate(inflater, container, attachToParent)
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.nameEditText.requestFocus()
        binding.confirmButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                dealWithModifyConfirmAction()
                dismissAllowingStateLoss() // 点击确定按钮后，立即隐藏对话框
            }
        })
        binding.cancelButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                dismissAllowingStateLoss()
            }
        })

        // 聚焦光标显示并显示键盘
        runCatching {
            binding.nameEditText.setText(mCurrentEditName)
            // A null name gives selection 0; a name of length 4 puts the cursor at index 4, after
            // its last character.
            binding.nameEditText.setSelection(mCurrentEditName?.length ?: 0)
            postRunnable(
                { AppUtils.showKeyboard(context, binding.nameEditText) }, 100
            )
        }
    }

    private fun dealWithModifyConfirmAction() {
        if (!isDialogActive()) {
            return
        }

        // runCatching is inline, so these returns leave dealWithModifyConfirmAction itself; any
        // exception in the block is swallowed.
        runCatching {
            val nickname = binding.nameEditText.text?.toString()
            if (nickname.isNullOrEmpty()) {
                ToastUtils.showShortToast("昵称不能为空")
                return
            }
            // The limit of 10 matches the toast text. The counting rule is inside lengthFilter.
            if (!UserCenterUtils.lengthFilter(nickname, 10)) {
                ToastUtils.showShortToast("不能超过10个汉字，请重新设置")
                return
            }

            mModifyNameListener?.onNameConfirmed(nickname)
        }
    }
}
