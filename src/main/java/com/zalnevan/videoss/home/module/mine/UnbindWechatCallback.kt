/*
 * Dialog callback that, when confirmed, asks AccountManager to unbind WeChat, passing true.
 */
package com.zalnevan.videoss.home.module.mine

import com.zalnevan.videoss.usual.widget.VideoUsualImageDialog
import usercenter.AccountManager

/**
 * DESC：取消绑定微信
 */
class UnbindWechatCallback : VideoUsualImageDialog.DialogCallback {

    override fun onConfirm() {
        AccountManager.unbindWeChat(true)
    }

}
