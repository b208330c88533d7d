/*
 * Checks user-center rules that need no screen: the phone format and mask, the nickname length
 * filter, how server error codes map to texts, which errors end the session, and the login-type
 * checks. The last two log in through Uc.loginBySms, so they call Uc.reset first. The others call
 * static helpers only.
 */
package usercenter

import app.usercenter2.UserCenterUtils
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import usercenter.callback.SessionManager
import app.usercenter2.AccountManager as AccountStore

@RunWith(RobolectricTestRunner::class)
class UserCenterRulesTest {

    @Test
    fun phoneIsElevenDigitsStartingWith13To19() {
        assertTrue(UserCenterUtils.isValidPhone(" 13912345678 "))
        // Each bad input doubles as the assertion message, so a failure names the input. A null,
        // an empty string, a 12 prefix, ten digits, twelve digits and a letter are all refused.
        for (bad in listOf(null, "", "12812345678", "1381234567", "138123456789", "1381234567a")) {
            assertFalse(bad, UserCenterUtils.isValidPhone(bad))
        }
        // Surrounding spaces are dropped before masking. A number too short to mask gives null.
        assertEquals("138****5678", UserCenterUtils.maskPhone(" 13812345678"))
        assertNull(UserCenterUtils.maskPhone("12345"))
    }

    @Test
    fun nicknameHoldsTenChineseCharactersOrTwentyOthers() {
        // Ten Chinese characters fill the limit of 10, and so do twenty ASCII letters. One more of
        // either is refused, and so is an empty name.
        assertTrue(UserCenterUtils.lengthFilter("一二三四五六七八九十", 10))
        assertFalse(UserCenterUtils.lengthFilter("一二三四五六七八九十a", 10))
        assertTrue(UserCenterUtils.lengthFilter("a".repeat(20), 10))
        assertFalse(UserCenterUtils.lengthFilter("a".repeat(21), 10))
        assertFalse(UserCenterUtils.lengthFilter("", 10))
    }

    @Test
    fun serverErrorCodesMapToTexts() {
        // Builds an exception with HTTP status 400 and the given code, then maps it under the
        // given type.
        fun text(code: Int, type: HttpExceptionType) = AccountStore.toErrorMessage(BaseHttpException(400, "m", code, "x"), type)
        val internal = HttpExceptionType.EX_INTERNAL_TYPE
        // 429 gets a text only as a standard HTTP error, and 10002 only as an internal one. 10004
        // gets no text at all.
        assertEquals("操作过于频繁，请稍后再试", text(429, HttpExceptionType.EX_STD_HTTP_TYPE))
        assertNull(text(429, internal))
        assertNull(text(10002, HttpExceptionType.EX_STD_HTTP_TYPE))
        mapOf(10001 to "验证失败，请重新验证", 10002 to "短信验证码错误", 10003 to "手机号已被注册", 10005 to "账号或密码错误",
            10006 to "微信登录已过期，请重新登录", 10007 to "该微信账号已被绑定", 10010 to "该昵称存在敏感词，请重新设置",
            10011 to "该帐号登录设备数量达到上限").forEach { (code, hint) -> assertEquals(hint, text(code, internal)) }
        assertNull(text(10004, internal))
    }

    @Test
    fun onlyAStandardHttp401EndsTheSession() {
        Uc.reset()
        Uc.loginBySms("13812340061")
        // An internal-type 401 and a standard 500 both leave the session in place. Only a
        // standard-type 401 logs out and clears the profile.
        SessionManager.handleHttpError(BaseHttpException(401, "u", 10009, "x"), HttpExceptionType.EX_INTERNAL_TYPE)
        SessionManager.handleHttpError(BaseHttpException(500, "e", 500, "x"), HttpExceptionType.EX_STD_HTTP_TYPE)
        assertTrue(AccountManager.isLoggedIn())
        SessionManager.handleHttpError(BaseHttpException(401, "u", 10008, "x"), HttpExceptionType.EX_STD_HTTP_TYPE)
        assertFalse(AccountManager.isLoggedIn())
        assertNull(AccountManager.getProfile())
    }

    @Test
    fun loginTypeChecksFollowTheProfile() {
        Uc.reset()
        // Before any login, every one of these checks is false.
        assertFalse(AccountManager.isSmsLogin() || AccountManager.hasPhone() || AccountManager.isFormalAccount())
        Uc.loginBySms("13812340071")
        assertTrue(AccountManager.isSmsLogin() && AccountManager.hasPhone() && !AccountManager.isFormalAccount())
        assertFalse(AccountManager.isOneKeyLogin() || AccountManager.isWeChatLogin() || AccountManager.isPasswordLogin())
    }
}
