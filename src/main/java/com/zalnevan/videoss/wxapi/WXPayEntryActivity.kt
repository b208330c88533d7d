/*
 * Pay-result activity. onCreate builds the API through WeChatPayHelper, passes it the launch
 * intent and finishes. onReq and onResp forward to that same helper instance.
 */
package com.zalnevan.videoss.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.pay.center.WeChatPayHelper
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * 微信支付结果的入口页: 把微信的回调交给 WeChatPayHelper 后关闭.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private val helper = WeChatPayHelper()
    /**
     * Null until onCreate sets it, and onNewIntent reuses that instance.
     */
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = helper.createWXApi(this)
        api?.handleIntent(intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        helper.handleRequest(req)
    }

    override fun onResp(resp: BaseResp?) {
        helper.handleResponse(resp)
    }
}
