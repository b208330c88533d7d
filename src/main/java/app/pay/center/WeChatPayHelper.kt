/*
 * Wraps the WeChat OpenSDK: it creates an IWXAPI bound to the app id from WeipayConst and forwards
 * incoming requests and responses straight to WeipayManager without inspecting them.
 */
package app.pay.center

import android.content.Context
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import pay.wechat.WeipayConst
import pay.wechat.WeipayManager

class WeChatPayHelper {
    /**
     * Builds a new IWXAPI for WeipayConst.appId() on every call.
     */
    fun createWXApi(context: Context): IWXAPI = WXAPIFactory.createWXAPI(context, WeipayConst.appId())

    /**
     * The class has no fields, so any instance forwards alike, and a null request is passed on
     * unchanged.
     */
    fun handleRequest(req: BaseReq?) = WeipayManager.handleRequest(req)

    fun handleResponse(resp: BaseResp?) = WeipayManager.handleResponse(resp)
}
