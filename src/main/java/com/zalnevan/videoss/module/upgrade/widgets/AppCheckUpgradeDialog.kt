/*
 * Upgrade prompt that switches between a content state, with the message and the cancel/exit and
 * retry/install buttons, and a downloading state, with a progress bar and a percent footer. Before
 * showing it, the caller supplies the response, the downloaded flag and the listener;
 * onInitializeView fills the texts from the response and always starts in the content state. A
 * retry tap switches to the downloading state unless the file is already downloaded, then reports
 * the flag to the listener; the caller pushes progress through refreshProgressViewStatus and calls
 * refreshViewStatusWithDownloadComplete when done. Each refresh is skipped while isDialogActive()
 * is false.
 */
package com.zalnevan.videoss.module.upgrade.widgets

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ProgressFooterBinding
import com.zalnevan.jbui.widget.JBUIProgressView
import com.zalnevan.videoss.R
import com.zalnevan.videoss.module.upgrade.objects.AppUpgradeResponse
import com.dordenia.common.app.KiiBaseDialog
import listener.DebouncedClickListener
import java.text.DecimalFormat

class AppCheckUpgradeDialog : KiiBaseDialog<ProgressFooterBinding>() {

    private var mAppCheckUpgradeListener: UpdateListener? = null
    private var mAppCheckUpgradeResponse: AppUpgradeResponse? = null
    private var mAppHasDownloaded = false
    /**
     * The percent pattern multiplies by 100 and rounds to a whole number, so progress is a
     * fraction: 0.456f shows as "46%".
     */
    private var mDecimalFormat = DecimalFormat("0%")

    fun refreshViewStatusNotDownloading() {
        if (isDialogActive()) {
            binding.footerLayout.visibility = View.GONE
            binding.contentLayout.visibility = View.VISIBLE
            // The downloaded flag picks the label: install once the file exists, retry otherwise.
            if (mAppHasDownloaded) {
                binding.retryButton.text = getString(R.string.upgrade_btn_install)
            } else {
                binding.retryButton.text = getString(R.string.upgrade_btn_retry)
            }
        }
    }

    private fun refreshViewStatusWithDownloading() {
        if (isDialogActive()) {
            binding.footerLayout.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.GONE
            // Resetting to 0 keeps an earlier attempt's bar and percent from showing when a new
            // download starts.
            refreshProgressViewStatus(0f)
        }
    }

    override fun onInitializeView(bundle: Bundle?) {
        binding.actionButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // dismissAllowingStateLoss also dismisses after the host's state is saved, and the
                // listener is notified after dismissal.
                dismissAllowingStateLoss()
                mAppCheckUpgradeListener?.onCancel()
            }
        })

        binding.retryButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // If already downloaded, the view stays in the content state and the listener gets
                // true; otherwise the progress view appears first and the listener gets false.
                if (mAppHasDownloaded.not()) {
                    refreshViewStatusWithDownloading()
                }
                mAppCheckUpgradeListener?.onDownloadAction(mAppHasDownloaded)
            }
        })

        // A missing response yields an empty version name in the message.
        val versionName = mAppCheckUpgradeResponse?.versionName ?: ""
        binding.messageText.text = getString(R.string.upgrade_msg_balabala, versionName)
        binding.titleText.text = mAppCheckUpgradeResponse?.updateTitle()

        // Only an explicit true force flag gives the exit label; a null response falls to the
        // next-time label.
        if (mAppCheckUpgradeResponse?.isForceUpdate() == true) {
            binding.actionButton.text = getString(R.string.upgrade_btn_exit)
        } else {
            binding.actionButton.text = getString(R.string.upgrade_btn_next_time)
        }

        if (mAppHasDownloaded) {
            binding.retryButton.text = getString(R.string.upgrade_btn_install)
        } else {
            binding.retryButton.text = getString(R.string.upgrade_btn_retry)
        }

        // Switches to the content state so the dialog always opens on the message, never on the
        // progress view.
        refreshViewStatusNotDownloading()
    }

    @SuppressLint("SetTextI18n")
    fun refreshProgressViewStatus(progress: Float) {
        if (isDialogActive()) {
            binding.progressBar.updateProgress(progress)
            binding.footerText.text = mDecimalFormat.format(progress)
        }
    }

    fun refreshViewStatusWithDownloadComplete() {
        // The flag is set before the refresh so the button reads install; it is kept even while
        // the dialog is inactive, so a later onInitializeView also shows install.
        mAppHasDownloaded = true
        refreshViewStatusNotDownloading()
    }

    fun setAppCheckUpgradeResponse(response: AppUpgradeResponse?) {
        mAppCheckUpgradeResponse = response
    }

    /**
     * Must be set before the view is built to affect the initial label and what the retry tap
     * reports.
     */
    fun setAppHasDownloaded(downloaded: Boolean) {
        mAppHasDownloaded = downloaded
    }

    fun setCheckUpgradeListener(listener: UpdateListener?) {
        mAppCheckUpgradeListener = listener
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ProgressFooterBinding {
        return ProgressFooterBinding.inflate(inflater, parent, attachToParent)
    }

    interface UpdateListener {
        fun onDownloadAction(downloaded: Boolean)
        fun onCancel()
    }

}
