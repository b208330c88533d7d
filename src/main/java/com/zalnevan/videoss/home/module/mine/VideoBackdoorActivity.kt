/*
 * Debug information screen: shows the device identifiers, channel and version once, lets the user
 * flip the debug-mode flag kept in CommonConfig, and exports the logs as an archive into the
 * download directory, reporting the path or a failure in the label and a toast.
 */
package com.zalnevan.videoss.home.module.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.binding.InfoPanelBinding
import app.common.CommonConfig
import app.log.Logger2
import app.storage.StorageDirs
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.DeviceInfoUtils
import com.dordenia.common.utils.ToastUtils
import listener.DebouncedClickListener

/**
 * 调试信息: 设备标识、渠道、版本, 调试模式开关(持久化)与日志导出.
 */
class VideoBackdoorActivity : KiiBaseActivity<InfoPanelBinding>() {

    override fun createViewBinding(inflater: LayoutInflater): InfoPanelBinding = InfoPanelBinding.inflate(inflater)

    override fun getStatusBarView(): View = binding.statusBar

    override fun isLightStatusBar(): Boolean = true

    override fun initViews() {
        binding.backIcon.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                finish()
            }
        })
        binding.androidIdText.text = DeviceInfoUtils.getAndroidId(this)
        binding.deviceIdText.text = DeviceInfoUtils.getDeviceImei(this)
        binding.oaidText.text = DeviceInfoUtils.getCachedOaid()
        binding.channelText.text = DeviceInfoUtils.getChannel(this)
        binding.versionNameText.text = DeviceInfoUtils.getAppVersionName(this)
        binding.versionCodeText.text = DeviceInfoUtils.getAppVersionCode(this).toString()
        // Sets the label before any tap so it shows the stored state on open.
        refreshDebugState()
        binding.debugSwitchRow.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                CommonConfig.setDebugMode(!CommonConfig.isDebugMode())
                // The label is re-read from CommonConfig rather than from a local flag, so it
                // shows what was stored.
                refreshDebugState()
            }
        })
        binding.exportLogRow.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                val zip = Logger2.archiveFile(StorageDirs.getDownloadDir(this@VideoBackdoorActivity))
                // A null archive is reported as a failure.
                binding.labelText.text = if (zip != null) "日志已导出至：${zip.absolutePath}" else "日志导出失败"
                // The toast reuses the label text, so both show the same message.
                ToastUtils.showShortToast(binding.labelText.text.toString())
            }
        })
    }

    /**
     * The label is the row's first child, which must be a TextView for the cast to succeed.
     */
    private fun refreshDebugState() {
        (binding.debugSwitchRow.getChildAt(0) as TextView).text = if (CommonConfig.isDebugMode()) "调试模式：已开启" else "调试模式：已关闭"
    }
}
