/*
 * Shows an about-us screen whose back row finishes the activity and whose other rows open further
 * content. The user agreement and privacy policy rows each report an event and then open their
 * link, and the permission row reports an event and starts VideoPermissionActivity. Every row
 * handler is a DebouncedClickListener subclass that acts in onDebouncedClick. The base class gets
 * its binding, status bar view and light-status-bar flag from the overrides below.
 */
package com.zalnevan.videoss.home.module.mine

import android.view.LayoutInflater
import android.view.View
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.AppUtils
import app.binding.VideoAboutUsBinding
import listener.DebouncedClickListener
import app.privacy.AgreementLinks
import app.stats.EventReporter

class VideoAboutUsActivity : KiiBaseActivity<VideoAboutUsBinding>() {
    override fun initViews() {
        binding.backButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                finishActivity()
            }
        })
        binding.userAgreementView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // The event is reported before the link opens, so it is recorded even if opening
                // the link fails or leaves the screen.
                EventReporter.reportEvent("my-useragree")
                AgreementLinks.openUserAgreement()
            }
        })
        binding.privacyPolicyView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                EventReporter.reportEvent("my-yinsipolicy")
                AgreementLinks.openPrivacyPolicy()
            }
        })
        binding.permissionView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                EventReporter.reportEvent("mine_quanxian")
                // The extras helper gets this activity as its context through the qualified this,
                // because a bare this here is the listener object.
                AppUtils.startActivityWithExtras(this@VideoAboutUsActivity, VideoPermissionActivity::class.java)
            }
        })
    }

    /**
     * The base class is handed this view as the status bar area.
     */
    override fun getStatusBarView(): View {
        return binding.aboutusStatusBar
    }

    private fun finishActivity() {
        finish()
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    /**
     * Inflated with no parent view.
     */
    override fun createViewBinding(inflater: LayoutInflater): VideoAboutUsBinding {
        return VideoAboutUsBinding.inflate(inflater)
    }
}
