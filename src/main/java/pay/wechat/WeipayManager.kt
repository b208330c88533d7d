/*
 * Registry of pending WeChatPayTask objects; handleResponse routes each PayResp to the first
 * registered task whose prepay id matches.
 */
package pay.wechat

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp

/**
 * 微信支付回调分发: WXPayEntryActivity 收到的 PayResp 交给发起该预支付的 WeChatPayTask.
 */
object WeipayManager {

    private val tasks = mutableListOf<WeChatPayTask>()

    internal fun register(task: WeChatPayTask) {
        // A task that is already registered is not added again.
        if (!tasks.contains(task)) tasks.add(task)
    }

    internal fun unregister(task: WeChatPayTask) {
        tasks.remove(task)
    }

    fun handleRequest(req: BaseReq?) {}

    fun handleResponse(resp: BaseResp?) {
        if (resp !is PayResp) return
        // Responses that are not PayResp, and prepay ids no task matches, are dropped silently.
        tasks.firstOrNull { it.matchesPrepayId(resp.prepayId) }?.onWeChatResponse(resp)
    }
}
