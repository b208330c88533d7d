/*
 * Drives the user-center screens end to end under Robolectric against StubServer: editing a
 * profile, binding a phone, binding and unbinding WeChat, cancelling an account, and a 401 that
 * ends the session. Each test logs in through a Uc helper and opens a screen from a bare host
 * activity via AccountManager. It then builds the started activity with Uc.next and acts on its
 * views with Uc.click. Server replies arrive on other threads, so each test polls for its results
 * with awaitMain rather than reading them right after a click.
 */
package usercenter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.common.CommonConfig
import app.share.file.ShareFileHelper
import app.usercenter.revoke.RevokeReasonAdapter
import com.zalnevan.uc.R
import com.zalnevan.uc.phone.JBUserCenterBindPhoneActivity
import com.zalnevan.uc.profile.JBUserCenterProfileActivity
import com.zalnevan.uc.revoke.JBUserCenterRevokeActivity
import java.io.File
import java.net.URL
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import testutil.awaitMain
import usercenter.Uc.click
import usercenter.callback.LoginListener

@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {

    private companion object {
        /**
         * Base64 text of an image. It is decoded and written to the cache directory as the picked
         * avatar, and its bytes are later compared with what the uploaded avatar URL returns.
         */
        const val PNG_1X1 = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="
    }

    @Before
    fun setUp() = Uc.reset()

    /**
     * Reads a TextView's text by id. The !! makes a missing view fail the test at that point.
     */
    private fun text(root: android.view.View, id: Int) = root.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun profileRenamesChangesTheAvatarAndLogsOut() {
        Uc.loginBySms("13812340011")
        val host = Uc.host()
        AccountManager.openProfile(host, true, true)
        val profile = Uc.next<JBUserCenterProfileActivity>(host)
        val root = profile.window.decorView
        // The profile shows the logged-in phone masked: the middle four digits of 13812340011
        // become asterisks.
        assertEquals("138****0011", text(root, R.id.jbuser_profile_phone))

        // Opens the name dialog, a DialogFragment tagged modify_name, types the name and confirms.
        // A refused name is answered with a toast.
        fun rename(name: String) {
            click(root, R.id.jbuser_profile_nickname_row)
            val dialog = Uc.dialog(profile, "modify_name")!!
            dialog.findViewById<EditText>(R.id.name_edit_text)!!.setText(name)
            click(dialog, R.id.confirm_button)
        }
        // An empty name and an eleven-character Chinese name are both refused, one past the
        // ten-character limit that the rules test checks with lengthFilter.
        rename("")
        assertEquals("昵称不能为空", Uc.toast())
        rename("一二三四五六七八九十一")
        assertEquals("不能超过10个汉字，请重新设置", Uc.toast())
        // A name of four Chinese characters and three letters is accepted. The row text is polled
        // because the rename goes through the server.
        rename("新的名字abc")
        awaitMain { text(root, R.id.jbuser_profile_nickname) == "新的名字abc" }
        assertNull(AccountManager.getProfile()!!.wechatNickname)

        // Storage permissions are granted first. Clicking the avatar row then shows an
        // AlertDialog, whose item at position 1 is chosen, and that starts a content pick.
        shadowOf(CommonConfig.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(root, R.id.jbuser_profile_avatar_row)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1L)
        Uc.idle()
        val pick = shadowOf(profile).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val image = File(profile.cacheDir, "picked.png")
        image.writeBytes(Base64.getDecoder().decode(PNG_1X1))
        // The pick is answered with a shareable URI for the written file. The app then starts a
        // crop, which is answered with an empty OK result before the upload.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(ShareFileHelper.getShareUri(image)))
        val crop = shadowOf(profile).nextStartedActivityForResult
        assertEquals("com.android.camera.action.CROP", crop.intent.action)
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, Intent())
        // The avatar URL is polled because the upload result arrives on another thread. The bytes
        // downloaded from it must equal the picked file.
        awaitMain { AccountManager.getProfile()!!.avatarUrl != null }
        assertEquals("修改成功", Uc.toast())
        assertTrue(URL(AccountManager.getProfile()!!.avatarUrl).readBytes().contentEquals(image.readBytes()))

        // Logging out ends the session and finishes the profile screen.
        click(root, R.id.jbuser_profile_logout)
        awaitMain { !AccountManager.isLoggedIn() }
        assertTrue(profile.isFinishing)
    }

    @Test
    fun weChatAccountBindsAPhoneWithAnSmsCode() {
        Uc.loginByWeChat("wx-bind-phone-1")
        val host = Uc.host()
        AccountManager.bindPhone(host)
        val bind = Uc.next<JBUserCenterBindPhoneActivity>(host)
        val root = bind.window.decorView
        assertEquals("绑定手机号", text(root, R.id.jbuser_title_text))
        root.findViewById<EditText>(R.id.jbuser_form_phone_edit)!!.setText("13812340021")
        click(root, R.id.jbuser_form_code_button)
        // Waits until the server has a code for this number and the button shows its countdown,
        // whose text ends in s. The code typed next is the one the server recorded.
        awaitMain { StubServer.lastSmsCode("13812340021") != null && text(root, R.id.jbuser_form_code_button).endsWith("s") }
        root.findViewById<EditText>(R.id.jbuser_form_code_edit)!!.setText(StubServer.lastSmsCode("13812340021"))
        click(root, R.id.jbuser_bind_phone_button)
        awaitMain { AccountManager.getProfile()!!.phone == "13812340021" }
        assertEquals("手机号绑定成功", Uc.toast())
        assertTrue(bind.isFinishing)
    }

    @Test
    fun bindAndUnbindWeChatKeepTheNickname() {
        Uc.loginBySms("13812340031")
        AccountManager.bindWeChat(true)
        // bindWeChat sends an auth request, and answerWeChat replies to it with a code.
        Uc.answerWeChat("wx-bind-code-1")
        awaitMain { AccountManager.getProfile()!!.wechatBindState == 1 }
        assertEquals("微信绑定成功", Uc.toast())
        assertNotNull(AccountManager.getProfile()!!.wechatNickname)
        // A second bind while already bound is answered at once by a toast, so no wait and no
        // reply are needed.
        AccountManager.bindWeChat(true)
        assertEquals("当前已绑定微信", Uc.toast())

        AccountManager.unbindWeChat(true)
        awaitMain { AccountManager.getProfile()!!.wechatBindState == 0 }
        assertEquals("微信解绑成功", Uc.toast())
        assertNull(AccountManager.getProfile()!!.wechatNickname)
        // After unbinding, the nickname is the default built from the phone: 用户 plus its last four
        // digits, which gives 0031 for 13812340031.
        assertEquals("用户0031", AccountManager.getProfile()!!.nickname)
    }

    @Test
    fun cancelAccountWithAReasonAndAnSmsCode() {
        // One-key login yields the number 13800000000. That is why the tip shows 138****0000 and
        // the SMS code is read for that number.
        Uc.loginByOneKey()
        val host = Uc.host()
        AccountManager.openRevoke(host)
        val revoke = Uc.next<JBUserCenterRevokeActivity>(host)
        val root = revoke.window.decorView
        val list = root.findViewById<RecyclerView>(R.id.jbuser_revoke_reason_list)!!
        // Four reasons are listed. Clicking the third row selects position 2.
        assertEquals(4, list.adapter!!.itemCount)
        click(list.getChildAt(2))
        assertEquals(2, (list.adapter as RevokeReasonAdapter).selectedPosition)

        click(root, R.id.jbuser_revoke_button)
        val dialog = Uc.dialog(revoke, "revoke_dialog")!!
        assertTrue(text(dialog, R.id.tip_text_view).contains("138****0000"))
        click(dialog, R.id.sms_code_button)
        // The code button turns disabled once the code has been requested, so the server then
        // holds a code to read.
        awaitMain { !dialog.findViewById<TextView>(R.id.sms_code_button)!!.isEnabled }
        dialog.findViewById<EditText>(R.id.sms_code_edit_text)!!.setText(StubServer.lastSmsCode("13800000000"))
        click(dialog, R.id.confirm_button)
        // The toast is polled because the cancellation answer comes from the server. Afterwards
        // the session is gone and the screen is finishing.
        awaitMain { Uc.toast() == "账号已注销" }
        assertFalse(AccountManager.isLoggedIn())
        assertTrue(revoke.isFinishing)
    }

    @Test
    fun a401EndsTheSessionAndShowsTheOfflineDialog() {
        Uc.loginBySms("13812340051")
        val host = Uc.host()
        var offline = false
        // Records onUserOffline. The listener is removed after the wait so that it does not stay
        // registered in the singleton for later tests.
        val listener = object : LoginListener {
            override fun onUserOffline() {
                offline = true
            }
        }
        AccountManager.addLoginListener(listener)
        // With the tokens revoked, the next profile load gets a 401. That ends the session and
        // adds an offline_dialog fragment to the host.
        StubServer.revokeTokens()
        AccountManager.loadProfile(null)
        awaitMain { Uc.dialog(host, "offline_dialog") != null }
        AccountManager.removeLoginListener(listener)
        assertTrue(offline && !AccountManager.isLoggedIn())
        val dialog = Uc.dialog(host, "offline_dialog")!!
        assertEquals("下线通知", text(dialog, R.id.dialog_common_title_view))
        // Confirming dismisses the dialog, so no view is found for that tag any more.
        click(dialog, R.id.dialog_common_confirm_view)
        assertNull(Uc.dialog(host, "offline_dialog"))
    }
}
