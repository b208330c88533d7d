/*
 * Shows a confirm dialog that, once confirmed, opens a customer service chat in WeChat through the
 * WeChat Open SDK. The confirm callback passes on the same context the dialog was given, so a null
 * context makes the whole flow do nothing. openCustomerService checks, in order, that WeChat is
 * installed, that a service URL is configured and that the app's supported API level is high
 * enough. It shows a toast when WeChat is missing or too old.
 */
package app.sdk

import android.content.Context
import android.view.Gravity
import androidx.fragment.app.FragmentManager
import com.zalnevan.videoss.config.AppConfig
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dordenia.common.utils.ToastUtils
import com.zalnevan.videoss.usual.widget.VideoUsualImageDialog

object CustomerServiceHelper {
    /** 确认后打开微信客服 (我的页与会员页的联系客服). */
    fun showJumpWechatServerConfirmDialog(context: Context?, fragmentManager: FragmentManager) {
        val dialogFragment = VideoUsualImageDialog()
        dialogFragment.setShowTitle(false)
        dialogFragment.setContentString("将跳转至\"微信\"打开客服聊天窗口")
        dialogFragment.setContentGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
        dialogFragment.setShowCancel(true)
        dialogFragment.setOnDialogCallback(object : VideoUsualImageDialog.DialogCallback {
            override fun onConfirm() {
                openCustomerService(context)
            }
        })
        dialogFragment.show(fragmentManager, "confirm_kefu")
    }

    fun openCustomerService(context: Context?) {
        if(context == null) return
        // Any exception while building or sending the request is caught and dropped, so such
        // failures show no toast.
        runCatching {
            // 客服url
            val customerServiceUrl = AppConfig.getCustomerServiceUrl()
            // 微信关联客服sdk
            val mIWXAPI: IWXAPI? = WXAPIFactory.createWXAPI(context, "")
            // 判断是否安装微信APP
            if(mIWXAPI == null || !mIWXAPI.isWXAppInstalled) {
                ToastUtils.showCenterToast("请先安装微信并登录")
                // runCatching is inline, so this return leaves openCustomerService itself.
                return
            }

            // 客服链接为空不跳转
            if(customerServiceUrl.isNullOrEmpty()) {
                return
            }

            // 判断API是否支持打开客服
            if(mIWXAPI.getWXAppSupportAPI() >= 0x2800073A) {
                val req = WXOpenCustomerServiceChat.Req()
                req.corpId = "" // 企业ID
                req.url = customerServiceUrl // 客服URL
                mIWXAPI.sendReq(req)
            } else {
                ToastUtils.showCenterToast("请将\"微信\"更新到最新版本~~")
            }
        }
    }
}
