/*
 * Runs a payment through the IpaynowPlugin SDK for the shared executor flow. The plugin is set up
 * when the object is built, before any payment starts: the environment call is made and this
 * object is registered to receive results. When prepay info arrives, its ipaynow payData goes to
 * plugin.pay, or failure code 4 is reported. Plugin results come back through onIpaynowTransResult
 * and onPluginError, which map them to polling, cancel or failure, and onReset tears the plugin
 * down.
 */
package app.dorrorex

import android.content.Context
import app.pay.center.PayCallback
import app.pay.center.PayRequest
import app.pay.executor.BasePayExecutor
import com.ipaynow.plugin.api.IpaynowPlugin
import com.ipaynow.plugin.manager.route.dto.ResponseParams
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult
import com.zalnevan.pay.objects.JBPrepayInfo
import com.zalnevan.pay.objects.JBPrepayDorrorex

/**
 * 诺宝支付
 */
class DorrorexPayment constructor(
    context: Context,
    request: PayRequest,
    callback: PayCallback?
) : BasePayExecutor(context, request, callback), ReceivePayResult {

    private val plugin = IpaynowPlugin.getInstance().init(context)
    private var prepayDorrorex: JBPrepayDorrorex? = null

    init {
        plugin.unCkeckEnvironment()
        plugin.setCallResultReceiver(this)
    }

    /**
     * Always reports the method as available with code 0, with no check of device or plugin state.
     */
    override fun checkPayAvailability(): Pair<Boolean, Int> {
        return Pair(true, 0)
    }

    override fun handlePrepayInfo(prepayInfo: JBPrepayInfo) {
        prepayDorrorex = prepayInfo.ipaynow
        // Also true when ipaynow is null, so the plugin is only called with a non-empty payData.
        if (prepayDorrorex?.payData.isNullOrEmpty()) {
            this.onPayFailure(4, "prepay info is invalid")
        } else {
            plugin.pay(prepayDorrorex?.payData)
        }
    }

    override fun onReset() {
        // runCatching swallows any exception from onActivityDestroy, so a plugin error here never
        // breaks the reset.
        runCatching {
            plugin.onActivityDestroy()
        }
    }

    override fun onIpaynowTransResult(params: ResponseParams?) {
        val respMsg: String? = params?.respMsg
        // Only "00" leads to pollPayResult, and only "02" cancels. "01", "03", any other code and
        // a null params all call onPayFailure with code 0. For example, a null params gives a null
        // respCode, falls to else, and reports onPayFailure(0, null).
        when (params?.respCode) {
            "00" -> {
                // 支付成功
                this.pollPayResult()
            }
            "01" -> {
                // 支付失败
                this.onPayFailure(0, respMsg)
            }
            "02" -> {
                // 取消支付
                this.cancelPay()
            }
            "03" -> {
                // 支付失败
                this.onPayFailure(0, respMsg)
            }
            else -> {
                // 其他未知错误
                this.onPayFailure(0, respMsg)
            }
        }
    }

    override fun onPluginError(e: Throwable?) {
        // 插件异常
        this.onPayFailure(0, e?.message)
    }
}
