/*
 * Activity that WeChat opens with its result. Each intent, first or new, is passed to the WeChat
 * API with this activity as the handler, and the activity closes right after; responses go to
 * AccountManager.
 */
package com.zalnevan.videoss.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.usercenter2.WeChatHelper
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import usercenter.AccountManager

/** WeChat's entry into the app: hands its reply to the user center and closes. */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the intent being handled.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent?) {
        // runCatching swallows any exception from getting the API or handling the intent, so
        // finish still runs.
        runCatching { WeChatHelper.getApi().handleIntent(intent, this) }
        finish()
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        AccountManager.handlerWxResp(resp)
    }
}
