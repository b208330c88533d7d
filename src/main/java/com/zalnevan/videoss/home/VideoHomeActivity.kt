package com.zalnevan.videoss.home

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import app.binding.TabContainerBinding
import app.hometabs.HomeTabController
import app.navigation.TabFragmentSwitcher
import app.update.UpdateManager
import com.dordenia.common.app.KiiBaseActivity
import com.zalnevan.videoss.config.AppConfig
import com.zalnevan.videoss.home.tablet.VideoHomeTabTypes

/**
 * 首页: 底部页签切换各页签的 Fragment.
 */
class VideoHomeActivity : KiiBaseActivity<TabContainerBinding>(), TabFragmentSwitcher {

    private lateinit var tabController: HomeTabController

    override fun createViewBinding(inflater: LayoutInflater): TabContainerBinding = TabContainerBinding.inflate(inflater)

    override fun initViews() {
        tabController = HomeTabController(binding.tabLayout)
        tabController.setTabSelectListener(object : HomeTabController.TabSelectListener {
            override fun onTabSelected(tab: VideoHomeTabTypes?) {
                tab?.let { showTabFragment(it, null) }
            }
        })
        changeTabFragment(VideoHomeTabTypes.TAB_TYPE_HOME)
    }

    override fun initData() {
        AppConfig.refresh()
    }

    override fun onDelayedInit() {
        // 启动后静默检查一次更新
        UpdateManager(this).setCheckOnStart(true)
    }

    override fun changeTabFragment(type: VideoHomeTabTypes, args: Bundle?) {
        tabController.selectTab(type)
        showTabFragment(type, args)
    }

    private fun showTabFragment(type: VideoHomeTabTypes, args: Bundle?) {
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.filter { it.tag != type.name }.forEach { transaction.hide(it) }
        val shown = supportFragmentManager.findFragmentByTag(type.name)
        if (shown != null) {
            transaction.show(shown)
        } else {
            createTabFragment(type)?.let {
                it.arguments = args
                transaction.add(binding.contentFrame.id, it, type.name)
            }
        }
        transaction.commitAllowingStateLoss()
    }

    private fun createTabFragment(type: VideoHomeTabTypes): Fragment? = when (type) {
        else -> null
    }
}
