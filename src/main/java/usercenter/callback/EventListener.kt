package usercenter.callback

/**
 * 宿主提供给用户中心的数据: the login page layout, the agreement links and their clicks.
 */
interface EventListener {

    fun layoutId(): Int

    fun privacyUrl(): String

    fun onPrivacyClick()

    /** The "用户协议" link of the one-key page. */
    fun userAgreementUrl(): String

    fun onUserAgreementClick()

    /** Logo of the one-key page; 0 for none. */
    fun iconResId(): Int = 0
}
