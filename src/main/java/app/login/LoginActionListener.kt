package app.login

/**
 * 文件: 登录态通知接口, 供一键登录/微信登录向宿主汇报结果.
 */
interface LoginActionListener {
    /**
     * @param state 登录结果, 取值见 companion object 中的常量.
     * @param msg 可选提示文案.
     */
    fun onLoginActionComplete(state: Int, msg: String? = null)

    /**
     * 是否捕获指定登录方式的自定义入口, 如需接管请返回 true.
     */
    fun handleLoginType(loginType: String?): Boolean = false

    /**
     * State codes for onLoginActionComplete. OPEN_LOGIN_PAGE asks the host to show the full login
     * page rather than to finish.
     */
    companion object {
        const val SUCCESS = 0
        const val FAILED = 1
        const val CANCELLED = 2
        const val OPEN_LOGIN_PAGE = 3
    }
}
