/*
 * Storage permission screen: the subtitle reads granted or go-to-settings from
 * ActivityPermissions, tapping the row requests the permissions, and the state is re-read at
 * start, after each request result and on every resume.
 */
package com.zalnevan.videoss.home.module.mine

import android.view.LayoutInflater
import android.view.View
import app.binding.IconItemBinding
import app.permission.ActivityPermissions
import app.permission.PermissionListener
import com.dordenia.common.app.KiiBaseActivity
import listener.DebouncedClickListener

/**
 * 权限管理: 存储权限的状态, 未开启时点击申请.
 */
class VideoPermissionActivity : KiiBaseActivity<IconItemBinding>() {

    override fun createViewBinding(inflater: LayoutInflater): IconItemBinding = IconItemBinding.inflate(inflater)

    override fun getStatusBarView(): View = binding.divider

    override fun isLightStatusBar(): Boolean = true

    override fun initViews() {
        binding.actionImage.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                finish()
            }
        })
        binding.alphaLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                ActivityPermissions.requestStoragePermissions(this@VideoPermissionActivity, object : PermissionListener {
                    // Both outcomes re-read the state from the system instead of trusting the
                    // callback.
                    override fun onPermissionGranted(permissions: Array<String>) = refreshStorageState()
                    override fun onPermissionDenied(permissions: Array<String>) = refreshStorageState()
                })
            }
        })
        refreshStorageState()
    }

    /**
     * Covers returning from system settings, where the permission may have changed outside this
     * screen.
     */
    override fun onResume() {
        super.onResume()
        refreshStorageState()
    }

    private fun refreshStorageState() {
        val granted = ActivityPermissions.hasStoragePermissions(this)
        // Shows the granted text when ActivityPermissions reports the permissions held, otherwise
        // the prompt to set them.
        binding.subtitleText.text = if (granted) "已开启" else "去设置"
    }
}
