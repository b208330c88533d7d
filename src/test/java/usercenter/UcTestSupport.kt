/*
 * Shared helpers for the user-center tests. reset puts the server, the keys and the session into a
 * known state. click, idle and toast drive the main looper and read its results under Robolectric.
 * next and nextController build whichever activity was started last, and find and dialog locate
 * views. The login helpers reach a logged-in session by SMS, one-key or WeChat, and answerWeChat
 * sends the reply the WeChat app would send.
 */
package usercenter

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.common.CommonConfig
import app.login.LoginViewModel
import app.login.WechatLoginHelper
import com.mobile.auth.gatewayauth.LoginAuthActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zalnevan.videoss.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import testutil.awaitMain
import usercenter.callback.SessionManager
import java.time.Duration

/** Helpers of the user-center tests: clicks past the debounce, views by type, WeChat's side. */
object Uc {
    /** The server up, the SDK keys set and no session left from an earlier test (singletons outlive tests). */
    fun reset() {
        StubServer.start()
        // init runs on every reset, so a test that passed a null secret does not leave it in place
        // for the next test.
        AccountManager.init("wx-test-app", "onekey-secret")
        if (AccountManager.isLoggedIn()) SessionManager.logout()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Clicks after the debounce interval has passed. */
    fun click(view: View) {
        // 600 ms of looper time run before each click, so two clicks in a row are never closer
        // together than that. The idle afterwards runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        view.performClick()
        idle()
    }

    fun click(root: View, id: Int) = click(root.findViewById<View>(id)!!)

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * A bare FragmentActivity, created, started and resumed. The tested screens are started from
     * it.
     */
    fun host(): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /** The next activity started from [from] (or the application), created and shown. */
    inline fun <reified A : android.app.Activity> next(from: android.app.Activity? = null): A = nextController<A>(from).get()

    inline fun <reified A : android.app.Activity> nextController(from: android.app.Activity? = null): ActivityController<A> {
        // Takes the next intent started by the given activity. It falls back to the application
        // when no activity is given or that activity started nothing. The assertion fails the test
        // when the started class is not A.
        val intent = (from?.let { shadowOf(it).nextStartedActivity } ?: shadowOf(CommonConfig.application).nextStartedActivity)
        assertEquals(A::class.java.name, intent.component!!.className)
        // Idling after setup runs the work the new screen posts while it is created.
        return Robolectric.buildActivity(A::class.java, intent).setup().also { idle() }
    }

    /**
     * The view of the DialogFragment with this tag, or null when no such fragment exists or it has
     * no view.
     */
    fun dialog(activity: FragmentActivity, tag: String): View? =
        (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.view

    /** The first view of [type] (with [text], when given) under [root]. */
    fun <T : View> find(root: View, type: Class<T>, text: String? = null): T? {
        // Searches depth first, checking the root before its children. When text is given, a view
        // counts only if it is a TextView, Button and CheckBox included, and its whole text
        // matches.
        if (type.isInstance(root) && (text == null || (root as? TextView)?.text?.toString() == text)) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type, text)?.let { return it }
        return null
    }

    fun loginBySms(phone: String) {
        // Logs in through LoginViewModel without any screen. The SMS-code result the model stores
        // is passed back together with the code the server recorded for the phone.
        val vm = LoginViewModel()
        vm.requestSmsCode(phone, "r", "t")
        awaitMain { vm.getSmsCodeResult().value != null }
        vm.loginWithSmsCode(vm.getSmsCodeResult().value!!, StubServer.lastSmsCode(phone)!!, null)
        awaitMain { AccountManager.isLoggedIn() }
    }

    /** Logs in on the one-key page (the stand-in device's number, 13800000000). */
    fun loginByOneKey() {
        val host = host()
        AccountManager.login(host)
        val page = next<LoginAuthActivity>(host).window.decorView
        // The agreement box must be ticked before the login button logs anyone in.
        click(find(page, CheckBox::class.java)!!)
        click(find(page, Button::class.java, "本机号码一键登录")!!)
        awaitMain { AccountManager.isLoggedIn() }
    }

    fun loginByWeChat(code: String) {
        // The helper's call must return true before the request it started is answered.
        assertTrue(WechatLoginHelper().resumeWechatLogin(null))
        answerWeChat(code)
        awaitMain { AccountManager.isLoggedIn() }
    }

    /** Plays WeChat: answers the auth request the app sent to it with [code]. */
    fun answerWeChat(code: String) {
        // The app's auth request is the application's next started activity, and it must target
        // the WeChat package.
        val request = shadowOf(CommonConfig.application).nextStartedActivity
        assertEquals("com.tencent.mm", request.component!!.packageName)
        val resp = SendAuth.Resp()
        resp.code = code
        // The state is copied from the request, rebuilt from its extras, so the response carries
        // the same state back.
        resp.state = SendAuth.Req(request.extras).state
        val bundle = Bundle()
        resp.toBundle(bundle)
        val args = MMessageActV2.Args()
        args.targetPkgName = CommonConfig.application.packageName
        args.bundle = bundle
        args.content = "weixin://sendresp"
        // send starts an activity in the app's own package. That intent, with a wx_token_key extra
        // added, is then delivered to WXEntryActivity.
        MMessageActV2.send(CommonConfig.application, args)
        val reply: Intent = shadowOf(CommonConfig.application).nextStartedActivity
        reply.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        Robolectric.buildActivity(WXEntryActivity::class.java, reply).setup()
        idle()
    }
}
