/*
 * Home screen that shows one fragment per bottom tab. Tab taps from HomeTabController and calls to
 * changeTabFragment both end in showTabFragment, which creates each tab fragment once, tags it
 * with the enum name, and afterwards only hides and shows fragments. initData refreshes the remote
 * config and, once it arrives, offers coupons to non-VIP users; a coupon-use dialog appears
 * whenever an incoming intent asks for it. onDelayedInit adds the VIP guide and a silent update
 * check.
 */
package com.zalnevan.videoss.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import app.binding.TabContainerBinding
import app.hometabs.HomeTabController
import app.coupon.CouponManager
import app.navigation.TabFragmentSwitcher
import app.sdk.AdShower
import app.update.UpdateManager
import app.vip4.VipManager
import com.dordenia.common.app.KiiBaseActivity
import com.zalnevan.videoss.config.AppConfig
import com.zalnevan.videoss.home.module.main.VideoHomeMainFragment
import com.zalnevan.videoss.home.module.mine.VideoHomeMineFragment
import com.zalnevan.videoss.home.module.shot.VideoHomeShotFragment
import com.zalnevan.videoss.home.tablet.VideoHomeTabTypes
import com.zalnevan.videoss.home.widget.VideoRedPacketGetDialog
import com.zalnevan.videoss.home.widget.VideoRedPacketUseDialog
import com.zalnevan.videoss.home.widget.VideoStartGuideToDialog
import com.zalnevan.videoss.module.rxevent.AdConfigChgEvent
import com.zalnevan.statistic.logud.WKLoggerAutoUploadMgr
import eventbus.EventBus

/**
 * 首页: 底部页签切换各页签的 Fragment.
 */
class VideoHomeActivity : KiiBaseActivity<TabContainerBinding>(), TabFragmentSwitcher {

    /**
     * Set in initViews; changeTabFragment must not run before that.
     */
    private lateinit var tabController: HomeTabController

    override fun createViewBinding(inflater: LayoutInflater): TabContainerBinding = TabContainerBinding.inflate(inflater)

    override fun initViews() {
        tabController = HomeTabController(binding.tabLayout)
        tabController.setTabSelectListener(object : HomeTabController.TabSelectListener {
            override fun onTabSelected(tab: VideoHomeTabTypes?) {
                // A tap only switches the fragment; changeTabFragment is the path that also moves
                // the tab selection.
                tab?.let { showTabFragment(it, null) }
            }
        })
        changeTabFragment(VideoHomeTabTypes.TAB_TYPE_HOME)
    }

    override fun initData() {
        // 配置到达后(首次启动也是), 非会员且有红包时弹出领取红包
        AppConfig.refresh {
            val coupons = CouponManager.getCoupons()
            // The callback can arrive after onSaveInstanceState, and showing a DialogFragment then
            // throws, so the offer is skipped in that state.
            if (!supportFragmentManager.isStateSaved && !VipManager.isVipUser() && !coupons.isNullOrEmpty()) {
                VideoRedPacketGetDialog().apply { setCouponValues(coupons) }.show(supportFragmentManager, "red_packet_get")
            }
        }
        VipManager.refreshAccount()
        showRedPacketUseIfAsked(intent)
        // 广告配置更新后按插屏广告位开关展示插屏
        EventBus.register(this, AdConfigChgEvent::class.java) { AdShower.showInteractionAd(false) }
    }

    override fun onResume() {
        super.onResume()
        // 回到首页时询问是否需要上传日志(至多每分钟一次)
        WKLoggerAutoUploadMgr.tryRequestUpload()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        showRedPacketUseIfAsked(intent)
    }

    /** 会员页未支付返回时带 EXTRA_SHOW_RPU, 提示使用红包. */
    private fun showRedPacketUseIfAsked(intent: Intent?) {
        // Returns when the intent is null or the extra is absent or false.
        if (intent?.getBooleanExtra(VipManager.EXTRA_SHOW_RPU, false) != true) return
        // Cleared so later reads of this same Intent object do not show the dialog again.
        intent.removeExtra(VipManager.EXTRA_SHOW_RPU)
        VideoRedPacketUseDialog().apply { setCouponValues(CouponManager.getCoupons()) }
            .show(supportFragmentManager, "red_packet_use")
    }

    override fun onDelayedInit() {
        // 启动引导开通会员(仅非会员)
        if (!VipManager.isVipUser()) VideoStartGuideToDialog().show(supportFragmentManager, "start_guide")
        // 启动后静默检查一次更新
        UpdateManager(this).setCheckOnStart(true)
    }

    /**
     * Entry point for other screens through TabFragmentSwitcher: selects the tab in the
     * controller, then shows its fragment with args.
     */
    override fun changeTabFragment(type: VideoHomeTabTypes, args: Bundle?) {
        tabController.selectTab(type)
        showTabFragment(type, args)
    }

    private fun showTabFragment(type: VideoHomeTabTypes, args: Bundle?) {
        val transaction = supportFragmentManager.beginTransaction()
        // Hides every fragment in the manager whose tag differs from the target's, not only the
        // other tab fragments.
        supportFragmentManager.fragments.filter { it.tag != type.name }.forEach { transaction.hide(it) }
        val shown = supportFragmentManager.findFragmentByTag(type.name)
        if (shown != null) {
            transaction.show(shown)
        } else {
            // args reach only a newly created fragment; switching again to an existing tab, e.g.
            // TAB_TYPE_SHOT with a new Bundle, keeps the first arguments.
            createTabFragment(type)?.let {
                it.arguments = args
                transaction.add(binding.contentFrame.id, it, type.name)
            }
        }
        // Commits even after state is saved, so a switch made then may be lost on restore.
        transaction.commitAllowingStateLoss()
    }

    private fun createTabFragment(type: VideoHomeTabTypes): Fragment? = when (type) {
        VideoHomeTabTypes.TAB_TYPE_HOME -> VideoHomeMainFragment()
        VideoHomeTabTypes.TAB_TYPE_SHOT -> VideoHomeShotFragment()
        VideoHomeTabTypes.TAB_TYPE_MINE -> VideoHomeMineFragment()
    }
}
