/*
 * FAQ screen: ElvaTixViewModel loads the question-and-answer list, and the observer hides the
 * spinner and shows either the empty view or every pair joined into one text block. The top-right
 * action archives the logs into the download directory and toasts the path or a failure.
 */
package com.zalnevan.videoss.home.module.mine

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.binding.ScrollStateBinding
import app.elvatix.ElvaTixViewModel
import app.log.Logger2
import app.storage.StorageDirs
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ToastUtils
import listener.DebouncedClickListener

/**
 * 常见问题: 服务端的问答列表; 右上角导出日志压缩包.
 */
class VideoProblemsActivity : KiiBaseActivity<ScrollStateBinding>() {

    override fun createViewBinding(inflater: LayoutInflater): ScrollStateBinding = ScrollStateBinding.inflate(inflater)

    override fun getStatusBarView(): View = binding.overlay

    override fun isLightStatusBar(): Boolean = true

    override fun initViews() {
        binding.iconView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                finish()
            }
        })
        binding.actionText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                val zip = Logger2.archiveFile(StorageDirs.getDownloadDir(this@VideoProblemsActivity))
                ToastUtils.showShortToast(if (zip != null) "日志已导出至：${zip.absolutePath}" else "日志导出失败")
            }
        })
        // The model outlives configuration changes, but initViews calls loadQa again on each
        // creation.
        val viewModel = ViewModelProvider(this).get(ElvaTixViewModel::class.java)
        viewModel.resultLiveData.observe(this) { result ->
            binding.loadingView.visibility = View.GONE
            val list = result?.list
            // A null result, null list or empty list all show the empty view.
            if (list.isNullOrEmpty()) {
                binding.emptyView.visibility = View.VISIBLE
                binding.contentScroll.visibility = View.GONE
            } else {
                binding.emptyView.visibility = View.GONE
                binding.contentScroll.visibility = View.VISIBLE
                // Two entries give numbered blocks starting at 1, each question followed by its
                // answer on the next line, with a blank line between blocks.
                binding.titleText.text = list.mapIndexed { i, qa -> "${i + 1}. ${qa.question}\n${qa.answer}" }.joinToString("\n\n")
            }
        }
        // Shown before the request; only the observer hides it, so it stays until a result is
        // posted.
        binding.loadingView.visibility = View.VISIBLE
        viewModel.loadQa()
    }
}
