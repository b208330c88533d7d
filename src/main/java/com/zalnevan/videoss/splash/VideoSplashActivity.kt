/*
 * Splash screen that hands privacy consent to PrivacyDialogs, which decides inside
 * showProtocolIfNeeded whether a dialog appears. On acceptance it calls
 * StarterManager.ensureStarted before opening the home screen and then closes itself, so startup
 * work is requested before home is shown. On decline it only closes.
 */
package com.zalnevan.videoss.splash

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import app.privacy.PrivacyDialogs
import app.startup.StarterManager
import com.dordenia.common.app.KiiSplashActivity
import com.zalnevan.videoss.R
import com.zalnevan.videoss.home.VideoHomeActivity

/**
 * 启动页: 未同意隐私协议时先弹出协议弹窗, 同意后进入首页, 两次拒绝则退出.
 */
class VideoSplashActivity : KiiSplashActivity<ViewBinding>() {

    override fun createViewBinding(inflater: LayoutInflater): ViewBinding {
        val root = inflater.inflate(R.layout.video_activity_splash, null)
        return ViewBinding { root }
    }

    override fun getStatusBarView(): View? = findViewById(R.id.aspire_splash_status_view)

    override fun initViews() {
        val privacyDialogs = PrivacyDialogs()
        privacyDialogs.setListener(object : PrivacyDialogs.ProtocolListener {
            override fun onAccepted() {
                StarterManager.ensureStarted()
                startActivity(Intent(this@VideoSplashActivity, VideoHomeActivity::class.java))
                finish()
            }

            override fun onDeclined() {
                finish()
            }
        })
        privacyDialogs.showProtocolIfNeeded(this)
    }
}
