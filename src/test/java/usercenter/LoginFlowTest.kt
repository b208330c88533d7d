/*
 * Tests each login path that starts at AccountManager.login: one-key, SMS reached from the one-key
 * page, SMS when no one-key secret is set, and WeChat. Every test shares one LoginCallback, which
 * stores the last success flag and message in result. The tests poll result with awaitMain because
 * the server answers on other threads. Uc.reset runs before each test to start the server, set the
 * SDK keys and log out any session left over.
 */
package usercenter

import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.mobile.auth.gatewayauth.LoginAuthActivity
import com.zalnevan.uc.R
import com.zalnevan.uc.login.JBUserCenterLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import testutil.awaitMain
import usercenter.callback.LoginCallback
import usercenter.Uc.click

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {

    /**
     * Null until a login reports; then it holds the last (success, message) pair.
     */
    private var result: Pair<Boolean, String?>? = null
    private val callback = object : LoginCallback {
        override fun onLoginResult(success: Boolean, msg: String?) {
            result = success to msg
        }
    }

    @Before
    fun setUp() {
        Uc.reset()
    }

    /** Opens the one-key page through the app's login entry. */
    private fun openOneKeyPage(): LoginAuthActivity {
        val host = Uc.host()
        AccountManager.login(host, null, callback)
        // Idling lets the login call start its page before Uc.next reads the host's next started
        // activity.
        Uc.idle()
        return Uc.next(host)
    }

    @Test
    fun oneKeyLoginAfterAgreeing() {
        val page = openOneKeyPage().window.decorView
        // Clicking login before the agreement box is ticked logs nobody in.
        click(Uc.find(page, Button::class.java, "本机号码一键登录")!!)
        assertFalse(AccountManager.isLoggedIn())
        click(Uc.find(page, CheckBox::class.java)!!)
        click(Uc.find(page, Button::class.java, "本机号码一键登录")!!)
        awaitMain { result != null }
        assertEquals(true to "登录成功", result)
        // A formal account has both a phone and WeChat bound: not yet.
        assertTrue(AccountManager.isOneKeyLogin() && AccountManager.hasPhone() && !AccountManager.isFormalAccount())
        assertEquals("用户0000", AccountManager.getProfile()!!.nickname)

        // Logging in while already logged in reports success at once with the already-logged-in
        // message, so no wait is needed.
        AccountManager.login(Uc.host(), null, callback)
        assertEquals(true to "当前已登录", result)
    }

    @Test
    fun smsLoginFromTheOneKeyPage() {
        val onekey = openOneKeyPage()
        // Switching to SMS finishes the one-key page. The SMS screen is read from the
        // application's started activities, which is why Uc.next gets no host.
        click(onekey.window.decorView, R.id.jbuser_onekey_type_phone_view)
        assertTrue(onekey.isFinishing)
        val sms = Uc.next<JBUserCenterLoginActivity>().window.decorView
        val phone = sms.findViewById<EditText>(R.id.jbuser_form_phone_edit)!!
        val getCode = sms.findViewById<TextView>(R.id.jbuser_form_code_button)!!

        // Ten digits fail the phone check, so a toast explains and the button stays enabled.
        phone.setText("1381234567")
        click(getCode)
        assertEquals("请输入正确的手机号", Uc.toast())
        assertTrue(getCode.isEnabled)

        phone.setText("13812340001")
        click(getCode)
        // A countdown text ending in s shows that the code request succeeded. The button stays
        // disabled while the countdown runs.
        awaitMain { getCode.text.endsWith("s") }
        assertFalse(getCode.isEnabled)
        sms.findViewById<EditText>(R.id.jbuser_form_code_edit)!!.setText(StubServer.lastSmsCode("13812340001"))
        click(sms, R.id.jbuser_login_button)
        // Even a correct code is refused until the agreement is ticked.
        assertEquals("请同意服务条款", Uc.toast())
        click(sms, R.id.jbuser_login_agree_check)
        click(sms, R.id.jbuser_login_button)
        awaitMain { result != null }
        assertEquals(true to "登录成功", result)
        assertTrue(AccountManager.isSmsLogin())
    }

    @Test
    fun withoutOneKeySecretTheSmsScreenOpensAndAWrongCodeIsRefused() {
        // A null one-key secret makes login open the SMS screen directly, as the next started
        // activity shows.
        AccountManager.init("wx-test-app", null)
        AccountManager.login(Uc.host(), null, callback)
        val sms = Uc.nextController<JBUserCenterLoginActivity>()
        val root = sms.get().window.decorView
        root.findViewById<EditText>(R.id.jbuser_form_phone_edit)!!.setText("13812340002")
        click(root, R.id.jbuser_form_code_button)
        awaitMain { StubServer.lastSmsCode("13812340002") != null && !root.findViewById<TextView>(R.id.jbuser_form_code_button)!!.isEnabled }
        // Picks a code that surely differs from the one the server sent: 111111 if it sent 000000,
        // and 000000 otherwise.
        val wrong = if (StubServer.lastSmsCode("13812340002") == "000000") "111111" else "000000"
        root.findViewById<EditText>(R.id.jbuser_form_code_edit)!!.setText(wrong)
        click(root, R.id.jbuser_login_agree_check)
        click(root, R.id.jbuser_login_button)
        awaitMain { Uc.toast() == "短信验证码错误" }
        assertFalse(AccountManager.isLoggedIn())

        // Destroying the SMS screen without a login reports failure to the callback with the
        // user-cancelled message.
        sms.destroy()
        assertEquals(false to "用户取消", result)
    }

    @Test
    fun weChatLoginFromTheOneKeyPageNeedsTheAgreement() {
        val onekey = openOneKeyPage()
        val page = onekey.window.decorView
        // The WeChat option also needs the agreement. Without the tick it only shows a toast, and
        // the page stays open.
        click(page, R.id.jbuser_onekey_type_wechat_view)
        assertEquals("请同意服务条款", Uc.toast())
        assertFalse(onekey.isFinishing)

        click(Uc.find(page, CheckBox::class.java)!!)
        click(page, R.id.jbuser_onekey_type_wechat_view)
        // With the box ticked, the page finishes and the auth request goes out. answerWeChat then
        // replies with a code.
        assertTrue(onekey.isFinishing)
        Uc.answerWeChat("wx-login-code-1")
        awaitMain { result != null }
        assertEquals(true to "登录成功", result)
        assertTrue(AccountManager.isWeChatLogin())
        // A WeChat login leaves the profile without a phone.
        assertNull(AccountManager.getProfile()!!.phone)
    }
}
