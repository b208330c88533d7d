package usercenter.callback

/** 登录结果, reported once per login request. */
interface LoginCallback {
    fun onLoginResult(success: Boolean, msg: String?)
}
