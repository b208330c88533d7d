/*
 * Drama detail screen that plays a drama in the drama SDK's detail widget, embedded as a fragment
 * in mediaFrame and started at the requested episode. The widget reports each episode it plays to
 * mDramaListener, which records the index and, when the episode is neither within freeSet nor
 * unlocked, pauses the widget fragment and shows the unlock dialog. An episode is unlocked for VIP
 * users or by a rewarded ad, which adds episode numbers to mUnlocked; that set lives only in this
 * activity instance, so ad unlocks are lost when it is recreated.
 */
package com.zalnevan.videoss.module.detail

import app.advertise2.AdvertiseInsertListener
import app.sdk.AdShower
import app.vip4.VipManager
import com.zalnevan.videoss.module.uservip.VideoVipChargeActivity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.binding.ImageOverlayBinding
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams
import com.bytedance.sdk.dp.IDPDramaListener
import com.bytedance.sdk.dp.IDPWidget
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.AppUtils
import com.zalnevan.videoss.config.AppConfig
import com.zalnevan.videoss.module.detail.widget.VideoDetailChooseDialog
import com.zalnevan.videoss.module.detail.widget.VideoDetailUnlockDialog
import listener.DebouncedClickListener

/**
 * 短剧详情: SDK 播放器播放所选剧集; 底部选集; 播到需解锁的集时弹出解锁弹窗.
 * 免费: 前 freeSet 集 (freeSet <= 0 时全部免费), 或已解锁的集.
 */
class VideoDetailActivity : KiiBaseActivity<ImageOverlayBinding>() {

    companion object {
        private const val KEY_DRAMA = "detail_drama"
        private const val KEY_INDEX = "detail_index"

        /** index: 从第几集开始播 (1 起). */
        fun start(context: Context?, drama: DPDrama?, index: Int, scene: Int) {
            // Without a drama nothing is launched.
            drama ?: return
            AppUtils.startActivityWithExtras(context, VideoDetailActivity::class.java, Bundle().apply {
                putSerializable(KEY_DRAMA, drama)
                putInt(KEY_INDEX, index)
            })
        }
    }

    private var mDrama: DPDrama? = null
    /**
     * Current episode, 1-based; set from the launch extras and then from each play callback.
     */
    private var mIndex = 1
    private var mWidget: IDPWidget? = null
    private val mUnlocked = HashSet<Int>()

    override fun createViewBinding(inflater: LayoutInflater): ImageOverlayBinding = ImageOverlayBinding.inflate(inflater)

    override fun getStatusBarView(): View = binding.scrim

    override fun parseArguments(bundle: Bundle?) {
        mDrama = bundle?.getSerializable(KEY_DRAMA) as? DPDrama
        // getInt yields 0 for a missing key, and values below 1 are raised to 1, e.g. 0 or -3
        // start at episode 1.
        mIndex = maxOf(1, bundle?.getInt(KEY_INDEX) ?: 1)
    }

    override fun initViews() {
        // No drama in the extras closes the screen.
        val drama = mDrama ?: return finish()
        binding.durationText.text = drama.title
        binding.playIcon.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                finish()
            }
        })
        binding.overlayPanel.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                showChooseDialog(drama)
            }
        })
        // freeSet and lockSet from AppConfig configure the widget; freeSet is also what isFree
        // checks.
        val config = DPDramaDetailConfig.obtain("specific")
            .freeSet(AppConfig.getFreeSet())
            .lockSet(AppConfig.getLockSet())
            .listener(mDramaListener)
        // When the SDK factory is null no widget is created and mediaFrame stays empty.
        mWidget = DPSdk.factory()?.createDramaDetail(
            DPWidgetDramaDetailParams.obtain().id(drama.id).index(mIndex).detailConfig(config)
        )
        mWidget?.fragment?.let {
            supportFragmentManager.beginTransaction().replace(binding.mediaFrame.id, it).commitAllowingStateLoss()
        }
    }

    override fun onDestroyData() {
        mWidget?.destroy()
    }

    private fun isUnlocked(index: Int): Boolean {
        // A VIP user has every episode unlocked.
        return VipManager.isVipUser() || mUnlocked.contains(index)
    }

    private fun isFree(index: Int): Boolean {
        val freeSet = AppConfig.getFreeSet()
        // With freeSet 5, episodes 1 to 5 play freely and episode 6 needs VIP or an ad unlock;
        // with freeSet 0 every episode is free.
        return freeSet <= 0 || index <= freeSet || isUnlocked(index)
    }

    private val mDramaListener = object : IDPDramaListener() {
        override fun onDPVideoPlay(map: MutableMap<String, Any>?) {
            // The SDK reports the episode under the key index; a missing or non-Int value keeps
            // the previous episode.
            mIndex = map?.get("index") as? Int ?: mIndex
            if (!isFree(mIndex)) showUnlockDialog()
        }
    }

    private fun showChooseDialog(drama: DPDrama) {
        val dialog = VideoDetailChooseDialog()
        // The dialog gets the current episode and freeSet to mark free episodes, and asks
        // isUnlocked for the rest.
        dialog.setParams(drama.title, drama.total, mIndex, drama.status == 0, AppConfig.getFreeSet())
        dialog.setListener(object : VideoDetailChooseDialog.ChooseListener {
            override fun isUnlocked(index: Int): Boolean = this@VideoDetailActivity.isUnlocked(index)

            override fun onChooseIndex(index: Int) {
                // Jumping goes through the widget, so the play callback still checks the new
                // episode's lock.
                mWidget?.setCurrentDramaIndex(index)
            }
        })
        dialog.show(supportFragmentManager, "detail_choose")
    }

    private fun showUnlockDialog() {
        // Only one unlock dialog at a time, even if another play callback fires while it is open.
        if (supportFragmentManager.findFragmentByTag("detail_unlock") != null) return
        // 停在本集, 解锁后继续
        mWidget?.fragment?.onPause()
        val dialog = VideoDetailUnlockDialog()
        dialog.setTitleString(mDrama?.title)
        dialog.setCoverImgUrl(mDrama?.coverImage)
        dialog.setCallback(object : VideoDetailUnlockDialog.Callback {
            override fun onWatchAdUnlock() {
                AdShower.showRewardAd(object : AdvertiseInsertListener {
                    override fun onReward(rewarded: Boolean) {
                        // Without a reward the dialog stays open and the episode stays locked.
                        if (rewarded) unlockByAd(dialog)
                    }
                })
            }

            override fun onBuyVip() {
                VideoVipChargeActivity.start(this@VideoDetailActivity, "detail_unlock")
            }

            override fun onUnlimitedWatch() {
                onBuyVip()
            }
        })
        dialog.show(supportFragmentManager, "detail_unlock")
    }

    /** 看完激励广告: 从当前集起解锁 AppConfig.getAdUnlockCount() 集 (至少 1 集) 并继续播放. */
    private fun unlockByAd(dialog: VideoDetailUnlockDialog) {
        // With mIndex 6 and an unlock count of 3, episodes 6, 7 and 8 are added; a count of 0 or
        // less still adds 6.
        for (i in 0 until maxOf(1, AppConfig.getAdUnlockCount())) mUnlocked.add(mIndex + i)
        dialog.dismissAllowingStateLoss()
        // Resumes the widget fragment paused when the dialog opened.
        mWidget?.fragment?.onResume()
    }
}
