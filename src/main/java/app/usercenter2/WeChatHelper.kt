package app.usercenter2

import app.common.CommonConfig
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信授权: sends SendAuth.Req on the WeChat OpenSDK with a state, and routes WeChat's reply
 * (WXEntryActivity → handleResp) by that state: a login code goes to the Callbacks, a bind code
 * to AccountManager.bindWeChat.
 */
object WeChatHelper {

    private const val STATE_LOGIN = "jb_state_wechat_login"
    private const val STATE_BIND = "jb_state_wechat_bind"

    interface Callback {
        /** The auth code, or null when WeChat refused or the user cancelled. */
        fun onWechatCode(code: String?)
    }

    private var appId: String? = null
    private var api: IWXAPI? = null
    private val listeners = ArrayList<Callback>()

    fun setAppId(appId: String?) {
        this.appId = appId
        api = null
    }

    fun getApi(): IWXAPI = api ?: WXAPIFactory.createWXAPI(CommonConfig.appContext, appId, false).also {
        it.registerApp(appId)
        api = it
    }

    /** Starts WeChat auth for [state]; true when the request went out. */
    fun getStateFlag(state: String): Boolean {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = state
        return runCatching { getApi().sendReq(req) }.getOrDefault(false)
    }

    /** The bind entry: starts WeChat auth for [state]. */
    fun startAuth(state: String): Boolean = getStateFlag(state)

    fun addListener(callback: Callback) {
        if (!listeners.contains(callback)) listeners.add(callback)
    }

    fun removeListener(callback: Callback) {
        listeners.remove(callback)
    }

    /** True when [resp] answers one of this helper's auth requests. */
    fun handleResp(resp: BaseResp?): Boolean {
        if (resp !is SendAuth.Resp) return false
        val code = if (resp.errCode == BaseResp.ErrCode.ERR_OK) resp.code else null
        when (resp.state) {
            STATE_LOGIN -> listeners.toList().forEach { it.onWechatCode(code) }
            STATE_BIND -> AccountManager.bindWeChat(code)
            else -> return false
        }
        return true
    }
}
