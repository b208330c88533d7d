package app.stats

/**
 * Holds event names as compile-time string constants. Each value is its constant's name in
 * lowercase, and each can be passed as the eventName argument of EventReporter's methods. Because
 * const values are inlined where they are used, callers must be recompiled after a value changes.
 */
object StatEvents {
    const val APPCZY_ALIPAY: String = "appczy_alipay"
    const val APPCZY_KAITONG: String = "appczy_kaitong"
    const val APPCZY_OFF: String = "appczy_off"
    const val APPCZY_OPEN: String = "appczy_open"
    const val APPCZY_WEIXIN: String = "appczy_weixin"
    const val EXIT_NOTPAY_TIPS: String = "exit_notpay_tips"
    const val HOME_DIALOG_YHQ_LQ: String = "home_dialog_yhq_lq"
    const val HOME_TOP_BUTTON: String = "home_top_button"
    const val MINE_ABOUTUS: String = "mine_aboutus"
    const val MINE_BDSJ: String = "mine_bdsj"
    const val MINE_BDWX: String = "mine_bdwx"
    const val MINE_HONGBAO: String = "mine_hongbao"
    const val MINE_KEFU: String = "mine_kefu"
    const val MINE_LOGIN: String = "mine_login"
    const val MINE_LOGOUT: String = "mine_logout"
    const val MINE_PAY_BANNER: String = "mine_pay_banner"
    const val MINE_QA: String = "mine_qa"
    const val MINE_RED_PACKET: String = "mine_red_packet"
    const val MINE_RENEW: String = "mine_renew"
    const val MINE_SHENGJI: String = "mine_shengji"
    const val MINE_UPDATE: String = "mine_update"
    const val SPLASH_START_1: String = "splash_start_1"
    const val SPLASH_START_2: String = "splash_start_2"
}
