/*
 * Checks for a newer app version through UpgradeChecker and shows AppCheckUpgradeDialog, which the
 * user cannot dismiss. From the dialog, the APK is downloaded by DownloadHelper into the UPDATE
 * storage directory and then installed. A manual check shows the dialog, or a toast when there is
 * no update or the check fails. An automatic check shows the dialog only for a forced update or
 * when UpdateReminder allows it, and shows no toasts. The apkFile field links a finished download
 * to a later install request from the same dialog.
 */
package app.update

import androidx.fragment.app.FragmentActivity
import app.activity.ActivityStackManager
import app.download.DownloadListener
import app.download.DownloadRequest
import app.http.DownloadHelper
import app.upgrade.UpgradeChecker
import com.dordenia.common.storage.StorageDirType
import com.dordenia.common.utils.AppUtils
import com.dordenia.common.utils.ToastUtils
import com.zalnevan.videoss.R
import com.zalnevan.videoss.module.upgrade.objects.AppUpgradeResponse
import com.zalnevan.videoss.module.upgrade.widgets.AppCheckUpgradeDialog
import java.io.File

/**
 * 自更新: 检查新版本, 弹出升级弹窗, 下载 APK 到更新目录后安装.
 */
class UpdateManager(private val activity: FragmentActivity) {

    /**
     * Set only in the download's onFinished, so it is null until a download started by this
     * instance has finished.
     */
    private var apkFile: File? = null

    /**
     * true: 立即静默检查一次, 弹窗受 UpdateReminder 的间隔限制 (强制更新除外).
     */
    fun setCheckOnStart(checkOnStart: Boolean) {
        // False does nothing; true runs the check that shows no toasts.
        if (checkOnStart) check(false)
    }

    /**
     * 手动检查: 有新版本即弹窗, 没有时提示已是最新版本.
     */
    fun checkUpdate() {
        check(true)
    }

    /**
     * manual decides whether toasts appear and whether the UpdateReminder interval is bypassed.
     */
    private fun check(manual: Boolean) {
        UpgradeChecker.fetchUpgrade(object : UpgradeChecker.UpgradeListener {
            override fun onSuccess(response: AppUpgradeResponse) {
                // Recorded on every successful check, before deciding whether to show anything.
                UpdateReminder.setHasNewVersion(response.hasUpdate)
                if (!response.hasUpdate) {
                    if (manual) ToastUtils.showShortToastRes(R.string.app_upgrade_current_is_latest_version)
                } else if (manual || response.isForceUpdate() || UpdateReminder.shouldShowUpdate()) {
                    // For example, an automatic check of an update that is not forced, with
                    // shouldShowUpdate false, shows nothing.
                    showDialog(response)
                }
            }

            override fun onError(errorMsg: String?) {
                // On automatic checks, errors stay silent.
                if (manual) ToastUtils.showShortToast(errorMsg)
            }
        })
    }

    private fun showDialog(response: AppUpgradeResponse) {
        val fm = activity.supportFragmentManager
        // Showing after the state is saved would throw, and the tag check keeps repeated checks
        // from stacking dialogs.
        if (activity.isFinishing || activity.isDestroyed || fm.isStateSaved || fm.findFragmentByTag(TAG) != null) return
        val dialog = AppCheckUpgradeDialog()
        dialog.setAppCheckUpgradeResponse(response)
        // Back presses and outside touches cannot close it; only the listener's onCancel path ends
        // it.
        dialog.isCancelable = false
        dialog.setCheckUpgradeListener(object : AppCheckUpgradeDialog.UpdateListener {
            override fun onDownloadAction(downloaded: Boolean) {
                // True installs the file from an earlier download; false starts a download that
                // reports into this dialog.
                if (downloaded) AppUtils.installApk(activity, apkFile) else download(response, dialog)
            }

            override fun onCancel() {
                if (response.isForceUpdate()) {
                    // 强制更新不更新则退出应用
                    ActivityStackManager.easyFinishAll()
                } else {
                    // These records feed UpdateReminder's decision on later automatic checks.
                    UpdateReminder.saveLaterTime()
                    UpdateReminder.recordDismissal()
                }
            }
        })
        dialog.show(fm, TAG)
    }

    private fun download(response: AppUpgradeResponse, dialog: AppCheckUpgradeDialog) {
        DownloadHelper.startDownload(DownloadRequest(response.apkUrl, null, object : DownloadListener {
            override fun onProgress(downloadSize: Long, totalSize: Long) {
                // An unknown length (0) skips the update and avoids dividing by zero; 5 of 20
                // bytes gives 0.25.
                if (totalSize > 0) dialog.refreshProgressViewStatus(downloadSize.toFloat() / totalSize)
            }

            override fun onFinished(file: File) {
                // Kept so that a later onDownloadAction(true) installs without downloading again.
                apkFile = file
                dialog.refreshProgressViewStatus(1f)
                dialog.refreshViewStatusWithDownloadComplete()
                AppUtils.installApk(activity, file)
            }

            override fun onError(message: String?) {
                ToastUtils.showShortToastRes(R.string.app_upgrade_failed_tips)
                // Returns the dialog to its not-downloading state so the user can try again.
                dialog.refreshViewStatusNotDownloading()
            }
        }, StorageDirType.UPDATE))
    }

    private companion object {
        /**
         * The same tag is used to show the dialog and to find an existing one.
         */
        const val TAG = "app_check_upgrade"
    }
}
