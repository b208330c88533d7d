package app.sdk

import android.content.Context
import com.zalnevan.videoss.config.AppConfig
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dordenia.common.utils.ToastUtils

object CustomerServiceHelper {
    fun openCustomerService(context: Context?) {
        if(context == null) return
        // Exceptions from the WeChat SDK are swallowed here.
        runCatching {
            // 客服url
            val customerServiceUrl = AppConfig.getCustomerServiceUrl()
            // 微信关联客服sdk
            val mIWXAPI: IWXAPI? = WXAPIFactory.createWXAPI(context, "")
            // 判断是否安装微信APP
            if(mIWXAPI == null || !mIWXAPI.isWXAppInstalled) {
                ToastUtils.showCenterToast("请先安装微信并登录")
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
