/*
 * Loading dialog whose tip text can be set before or after it is shown: the text is kept in a
 * field and copied into the status view when the view is built, or at once if the dialog is
 * already added.
 */
package com.dordenia.common.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.LoadingStatusBinding
import com.dordenia.common.app.KiiBaseDialog

/**
 * 加载中提示框: 转圈与一行提示文字.
 */
class LoadingToast : KiiBaseDialog<LoadingStatusBinding>() {

    private var tips: String? = null

    fun setToastTips(message: String?) {
        tips = message
        if (isAdded) {
            binding.statusText.text = message
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LoadingStatusBinding =
        LoadingStatusBinding.inflate(inflater, parent, attachToParent)

    override fun onInitializeView(bundle: Bundle?) {
        binding.statusText.text = tips
    }
}
