package usercenter.onekey

/** Events of the one-key auth page. */
interface AuthUiListener {
    /** The agreement checkbox changed. */
    fun onCheckChanged(checked: Boolean)

    fun onCloseClick()

    /** "wechat" or "sms". */
    fun onLoginTypeClick(loginType: String)
}
