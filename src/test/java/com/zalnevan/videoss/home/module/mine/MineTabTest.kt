/*
 * Drives the home activity under Robolectric to the Mine tab and checks its header, rows, dialogs
 * and VIP states against the stub server and the app's singletons. Each test starts from setUp's
 * state: a reset user centre, an accepted protocol, a stub latest version of 0 and a fresh VIP
 * device. It then calls openMine, which builds the home activity, taps the tab and returns the
 * Mine fragment's view. The helpers read the home field that openMine sets, so opened and the
 * clipboard check only work after openMine has run. VIP states are pushed straight into
 * VipManager's LiveData instead of coming from the server.
 */
package com.zalnevan.videoss.home.module.mine

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import app.coupon.CouponManager
import app.protocol.ProtocolState
import app.vip4.VipManager
import com.mobile.auth.gatewayauth.LoginAuthActivity
import com.zalnevan.videoss.R
import com.zalnevan.videoss.config.AppConfig
import com.zalnevan.videoss.home.VideoHomeActivity
import com.zalnevan.videoss.home.tablet.VideoHomeTabLayout
import com.zalnevan.videoss.module.coupon.VideoRedPacketActivity
import com.zalnevan.videoss.module.ucenter.objects.VideoUserVIPInfo
import com.zalnevan.videoss.module.uservip.VideoVipChargeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import testutil.awaitMain
import testutil.newVipDevice
import usercenter.AccountManager
import usercenter.Uc
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MineTabTest {

    /**
     * Set by openMine; opened and the clipboard lookup read started activities and system services
     * from it.
     */
    private lateinit var home: VideoHomeActivity

    @Before
    fun setUp() {
        // Clears any login left by an earlier test, so the header starts logged out unless a test
        // logs in itself.
        Uc.reset()
        ProtocolState.accept()
        // The stub reports version 0 as the latest, which
        // versionRowChecksForUpdatesAndSaysItIsTheLatest relies on to get the "latest" toast.
        StubServer.setLatestVersion(0, "", false)
        // A device number of its own: earlier tests' paid orders don't count.
        newVipDevice()
    }

    /**
     * The cast lets tests set the value directly; it only holds if VipManager really backs the
     * getter with a MutableLiveData, and otherwise fails when the cast result is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun vipInfo() = VipManager.getVipInfoLiveData() as MutableLiveData<Pair<VideoUserVIPInfo?, String?>?>

    /**
     * Runs every task already queued on the main looper without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts the home page, runs [beforeTab], then taps the MINE tab. */
    private fun openMine(beforeTab: () -> Unit = {}): View {
        // setup() drives the activity through create, start and resume, so the tab container
        // exists before beforeTab runs.
        home = Robolectric.buildActivity(VideoHomeActivity::class.java).setup().get()
        beforeTab()
        // The tab row is the container's first child and the Mine tab is its third child; a change
        // in tab order breaks this index.
        val row = home.requireViewById<VideoHomeTabLayout>(R.id.tab_page_tab_container).getChildAt(0) as LinearLayout
        row.getChildAt(2).performClick()
        idle()
        // The fragment is looked up by its tag after idle(), because the tab switch commits it on
        // the looper.
        return home.supportFragmentManager.findFragmentByTag("TAB_TYPE_MINE")!!.requireView()
    }

    private fun click(view: View) {
        // Moves the clock 600 ms before each click, so a click made just before in the same test
        // is not swallowed by a click debounce.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        view.performClick()
        idle()
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id)!!.text.toString()

    private fun shown(root: View, id: Int) = root.findViewById<View>(id)!!.visibility == View.VISIBLE

    /**
     * Each call takes the next started intent off the activity's queue, so a row that starts
     * nothing makes the next call fail on null.
     */
    private fun opened(root: View, id: Int): String {
        click(root.findViewById(id)!!)
        return shadowOf(home).nextStartedActivity!!.component!!.className
    }

    @Test
    fun loggedOutHeaderVersionContactAndEachRowOpensItsScreen() {
        // Waits for the remote contact text before tapping the tab, so the contact row is bound
        // with it and not with an empty value.
        val mine = openMine { awaitMain { AppConfig.getContactText() != null } }
        assertEquals("登录/注册", text(mine, R.id.mine_user_name_view))
        assertEquals(false, shown(mine, R.id.mine_user_id_view))
        assertEquals("V1.0.0", text(mine, R.id.mine_version_view))
        assertEquals(AppConfig.getContactText(), text(mine, R.id.mine_wechat_desc))
        // The count comes from CouponManager at assert time, with a null list shown as 0.
        assertEquals("${CouponManager.getCoupons()?.size ?: 0}张", text(mine, R.id.mine_red_packet_extra))

        assertEquals(LoginAuthActivity::class.java.name, opened(mine, R.id.mine_user_container_view))
        assertEquals(VideoVipChargeActivity::class.java.name, opened(mine, R.id.mine_vip_charge_view))
        assertEquals(VideoRedPacketActivity::class.java.name, opened(mine, R.id.mine_red_packet_container))
        assertEquals(VideoProblemsActivity::class.java.name, opened(mine, R.id.mine_problem_container))
        assertEquals(VideoAboutUsActivity::class.java.name, opened(mine, R.id.mine_aboutus_container))
    }

    @Test
    fun loggedInHeaderShowsTheNicknameAndTappingTheIdCopiesIt() {
        // The new account's default nickname is built from the last four digits of this number,
        // giving 用户5555.
        Uc.loginBySms("13800005555")
        val mine = openMine()
        val userId = AccountManager.getProfile()!!.userId
        assertEquals("用户5555", text(mine, R.id.mine_user_name_view))
        assertEquals("ID: $userId  复制", text(mine, R.id.mine_user_id_view))
        assertEquals(true, shown(mine, R.id.mine_bwechat_container))
        // A new SMS account has no WeChat bound yet: the row offers to bind it.
        assertEquals("绑定微信", text(mine, R.id.mine_bwechat_text))
        assertEquals("开通会员尊享全部特权", text(mine, R.id.mine_user_vip_end_date_view))

        // Tapping the ID line copies the bare user ID, without the "ID: " prefix or the trailing
        // label.
        click(mine.findViewById(R.id.mine_user_id_view)!!)
        val clipboard = home.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(userId, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun fiveQuickTapsOpenTheBackdoor() {
        val mine = openMine()
        val door = mine.findViewById<View>(R.id.mine_backdoor_view)!!
        // Taps are made straight with performClick and no clock advance, so all five fall inside
        // the counting window; four start nothing.
        repeat(4) { door.performClick() }
        assertNull(shadowOf(home).nextStartedActivity)
        door.performClick()
        assertEquals(VideoBackdoorActivity::class.java.name, shadowOf(home).nextStartedActivity!!.component!!.className)
    }

    @Test
    fun customerServiceConfirmsThenTakesTheWeChatPath() {
        val mine = openMine()
        click(mine.findViewById(R.id.mine_wechat_container)!!)
        // The confirm dialog is shown on the Mine fragment's child fragment manager, not the
        // activity's, so it is found through that fragment.
        val dialog = (home.supportFragmentManager.fragments.first { it.tag == "TAB_TYPE_MINE" }
            .childFragmentManager.findFragmentByTag("confirm_kefu") as DialogFragment).requireView()
        assertEquals("将跳转至\"微信\"打开客服聊天窗口", text(dialog, R.id.dialog_common_content_view))
        assertEquals(false, shown(dialog, R.id.dialog_common_title_view))
        click(dialog.findViewById(R.id.dialog_common_confirm_view)!!)
        // No WeChat on this device: the SDK path stops at its install hint.
        assertEquals("请先安装微信并登录", text(ShadowToast.getLatestToast().view!!, R.id.toast_tip_center_content_view))
    }

    @Test
    fun versionRowChecksForUpdatesAndSaysItIsTheLatest() {
        val mine = openMine()
        click(mine.findViewById(R.id.mine_upgrade_container)!!)
        // The update check answers asynchronously, so the toast is awaited rather than read at
        // once.
        awaitMain { ShadowToast.getTextOfLatestToast() == "当前已是最新版本" }
    }

    @Test
    fun vipTagBannerAndLoggedOutHeaderFollowTheVipState() {
        val mine = openMine()
        // Let the VIP refreshes of the start and of the tab answer first.
        val refreshing = VipManager::class.java.getDeclaredField("isRefreshing").apply { isAccessible = true }
        awaitMain { !refreshing.getBoolean(VipManager) }
        val vip = vipInfo()
        assertEquals("登录后体验更多功能", text(mine, R.id.mine_user_vip_end_date_view))
        assertEquals(true, shown(mine, R.id.mine_vip_charge_view))
        assertEquals(false, shown(mine, R.id.mine_user_vip_tag))

        // Thirty days ahead: 30 × 86,400,000 = 2,592,000,000 ms past now; the expected text
        // formats the same instant with the default locale.
        val end = System.currentTimeMillis() + 30L * 86_400_000
        vip.value = VideoUserVIPInfo(vip = true, vipExclusive = true, expireTime = end) to null
        idle()
        assertEquals(SimpleDateFormat("有效期：yyyy-MM-dd", Locale.getDefault()).format(Date(end)), text(mine, R.id.mine_user_vip_end_date_view))
        assertEquals(true, shown(mine, R.id.mine_user_forever_vip_view))
        assertEquals(false, shown(mine, R.id.mine_vip_charge_view))
        // Logged out but exclusive VIP: member header with the ID and the bind-phone row.
        assertEquals("超级会员", text(mine, R.id.mine_user_name_view))
        assertEquals(true, shown(mine, R.id.mine_user_id_view))
        assertEquals("绑定手机号", text(mine, R.id.mine_bwechat_text))
        assertEquals(opened(mine, R.id.mine_user_forever_vip_view), VideoVipChargeActivity::class.java.name)

        // Permanent without the exclusive flag hides the forever banner and puts the logged-out
        // login text back in the header.
        vip.value = VideoUserVIPInfo(vip = true, permanent = true) to null
        idle()
        assertEquals("超级会员永久有效", text(mine, R.id.mine_user_vip_end_date_view))
        assertEquals(false, shown(mine, R.id.mine_user_forever_vip_view))
        assertEquals("登录/注册", text(mine, R.id.mine_user_name_view))

        // An expired VIP shows the tag again and still hides the forever banner.
        vip.value = VideoUserVIPInfo(vip = true, expired = true) to null
        idle()
        assertEquals("已过期", text(mine, R.id.mine_user_vip_end_date_view))
        assertEquals(true, shown(mine, R.id.mine_user_vip_tag))
        assertEquals(false, shown(mine, R.id.mine_user_forever_vip_view))
    }
}
