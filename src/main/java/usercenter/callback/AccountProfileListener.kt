package usercenter.callback

import com.dordenia.common.profile.objects.AccountProfile

/**
 * All methods have empty default bodies, so implementers override only the events they need;
 * profile may be null.
 */
interface AccountProfileListener {

    /**
     * 用户登录
     * @param profile 用户信息
     */
    fun onLogin(profile: AccountProfile?) {}

    /**
     * 用户登出
     * @param profile 用户信息
     */
    fun onLogout(profile: AccountProfile?) {}

    /**
     * 用户信息变化
     * @param profile 用户信息
     */
    fun onProfileUpdate(profile: AccountProfile?) {}

    /**
     * 用户信息刷新
     * @param profile 用户信息
     */
    fun onProfileRefresh(profile: AccountProfile?) {}

}
