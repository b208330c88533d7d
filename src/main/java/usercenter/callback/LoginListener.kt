package usercenter.callback

import android.os.Bundle
import com.dordenia.common.http.token.objects.AccountToken
import com.dordenia.common.profile.objects.AccountProfile

/**
 * 当前登录用户的生命周期改变的回调, 包括: 登录,登出,离线
 * */
interface LoginListener {

    /** 登录事件 */
    fun onUserLogin(accountProfile: AccountProfile, token: AccountToken, extra: Bundle? = null) {
    }

    /** 登出事件 */
    fun onUserLogout() {
    }

    /** 离线事件 */
    fun onUserOffline() {
    }

}
