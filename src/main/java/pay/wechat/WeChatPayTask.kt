package pay.wechat

import android.content.Context
import app.pay.center.PayCallback
import app.pay.center.PayRequest
import app.pay.executor.BasePayExecutor
import com.zalnevan.pay.objects.JBPrepayInfo
import com.zalnevan.pay.objects.JBPrepayWeipay
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信支付执行器：
 * - 基于 `BasePayExecutor` 实现。
 * - 处理 prepayInfo 解析、WXAPI 调起和 SDK 回调映射。
 */
internal class WeChatPayTask(
    context: Context,
    request: PayRequest,
    callback: PayCallback?
) : BasePayExecutor(context, request, callback) {

    /**
     * 微信支付参数模型：
     * - 由 prepayInfo 解析得到。
     * - `prepayId` 同时用于回调匹配和支付请求。
     */
    private var prepayWeipay: JBPrepayWeipay? = null
    private val api = WXAPIFactory.createWXAPI(context, null)

    /**
     * 初始化微信 SDK：
     * - 提前完成 app 注册。
     */
    init {
        api.registerApp(WeipayConst.appId())
    }

    /**
     * 与 SDK 返回成功时相同的后续处理。
     */
    fun onPaySuccess() {
        pollPayResult()
    }

    /**
     * 判断给定的预下单 ID 是否属于当前实例。
     */
    fun matchesPrepayId(prepayId: String?): Boolean {
        if (prepayId.isNullOrEmpty()) return false
        // An empty id never matches, even if the stored prepayId is empty. Before prepayInfo is
        // parsed nothing matches; it is the same value sent as req.prepayId.
        return prepayWeipay?.prepayId == prepayId
    }

    /**
     * 将微信支付回调映射为内部支付结果：
     * - 用户取消、失败，或进入成功后的处理。
     */
    fun onWeChatResponse(payresp: PayResp) {
        // ERR_OK does not complete the payment here; pollPayResult decides. ERR_COMM and any
        // unlisted code fail alike with code 0 and the SDK's errStr.
        when (payresp.errCode) {
            BaseResp.ErrCode.ERR_USER_CANCEL -> cancelPay()
            BaseResp.ErrCode.ERR_COMM -> onPayFailure(0, payresp.errStr)
            BaseResp.ErrCode.ERR_OK -> pollPayResult()
            else -> onPayFailure(0, payresp.errStr)
        }
    }

    /**
     * 从调度器注销当前实例。
     */
    override fun onReset() {
        // Undoes the register call made in handlePrepayInfo.
        WeipayManager.unregister(this)
    }

    /**
     * 解析微信参数并拉起客户端支付。
     */
    override fun handlePrepayInfo(prepayInfo: JBPrepayInfo) {
        // 缓存微信参数，供回调匹配和构造支付请求使用。
        this.prepayWeipay = prepayInfo.weipay
        if (this.prepayWeipay == null) {
            onPayFailure(4, "prepay info is invalid")
            return
        }
        val api = this.api
        if (api == null) {
            onPayFailure(0, "WXAPI is null")
            return
        }
        // 先向调度器注册再发 SDK 请求。
        WeipayManager.register(this)
        val req = PayReq()
        req.appId = WeipayConst.appId()
        // Only a null prepayWeipay is rejected above; individual missing fields are sent as empty
        // strings.
        req.partnerId = prepayWeipay?.partnerId ?: ""
        req.prepayId = prepayWeipay?.prepayId ?: ""
        req.packageValue = prepayWeipay?.packageValue ?: ""
        req.nonceStr = prepayWeipay?.nonceStr ?: ""
        req.timeStamp = prepayWeipay?.timeStamp ?: ""
        req.sign = prepayWeipay?.sign ?: ""
        api.sendReq(req)
    }

    /**
     * 检测手机是否安装微信，并返回对应的错误码。
     */
    override fun checkPayAvailability(): Pair<Boolean, Int> {
        // 6 is returned in both cases; the Boolean alone tells whether the client is installed.
        return Pair(api.isWXAppInstalled(), 6)
    }
}
