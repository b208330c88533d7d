/*
 * Shows a recommendation feed built by the DP SDK's draw widget inside this fragment's layout,
 * switching between loading, empty and content states. If the SDK has already started when the
 * view is set up, the widget is built at once. Otherwise a loading state shows until a
 * DPSdkStartEvent arrives on the event bus, which triggers the same build. The widget's own
 * fragment is placed into the direction_hold_view container through the child fragment manager,
 * and this fragment forwards visibility, resume/pause and hidden changes to it. Opening a drama
 * from the feed goes to VideoDetailActivity, and every other SDK callback is only logged under
 * TAG.
 */
package com.zalnevan.videoss.home.module.main.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.VideoDirectionHoldBinding
import app.log.Logger2
import app.sdk.DpSdkHelper
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPAdListener
import com.bytedance.sdk.dp.IDPDramaListener
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPWidget
import com.zalnevan.videoss.R
import com.zalnevan.videoss.config.AppConfig
import com.zalnevan.videoss.module.detail.VideoDetailActivity
import com.zalnevan.videoss.module.rxevent.DPSdkStartEvent
import com.dordenia.common.app.KiiBaseFragment
import eventbus.EventBus

class VideoMainRecommendFragment : KiiBaseFragment<VideoDirectionHoldBinding>() {

    private val TAG = "VideoMainRecommendFragment"

    /**
     * Null until initializeDPThings runs, and stays null if the SDK factory or createDraw returns
     * null. Every forwarding method below uses safe calls, so they do nothing while no widget
     * exists.
     */
    private var mDPWidget: IDPWidget? = null

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VideoDirectionHoldBinding {
        return VideoDirectionHoldBinding.inflate(inflater, parent, attachToParent)
    }

    override fun isStatusBarDarkMode(): Boolean {
        return false
    }

    override fun provideStatusBarView(): View = binding.recommendStatusHolder

    override fun onRegisterEvents() {
        // Covers the SDK finishing its start after the view was set up. onViewInitialized left the
        // loading view showing, and this handler builds the widget and replaces the loading view
        // with the content or empty state.
        EventBus.register(this, DPSdkStartEvent::class.java) {
            initializeDPThings()
        }
    }

    override fun onViewInitialized(view: View) {
        // Exactly one path runs here: build the widget now, or show loading and wait for the start
        // event registered in onRegisterEvents.
        if (DpSdkHelper.isStarted()) {
            initializeDPThings()
        } else {
            showLoadingView()
        }
        // The empty view is set up whichever state was chosen. Its settings only show when
        // showEmptyView makes it visible, which happens when no widget fragment could be created.
        binding.emptyView.setEmptyButtonVisible(false)
        binding.emptyView.setEmptyImage(2131492929)
        binding.emptyView.setEmptyDesc("暂无推荐短剧~")
    }

    override fun doThingsWhenDestroy() {
        // runCatching swallows any exception from the SDK's destroy, so a failure here does not
        // propagate out of the destroy path.
        mDPWidget?.apply {
            runCatching { destroy() }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Copies the legacy visibility hint onto the embedded SDK child fragment so it matches its
        // host. Before the widget exists the safe call has no target.
        mDPWidget?.fragment?.userVisibleHint = isVisibleToUser
    }

    override fun onVisibleToUser() {
        // Resumes the SDK child fragment when this fragment becomes visible, so the child's state
        // follows this fragment's visibility rather than only the host lifecycle.
        mDPWidget?.fragment?.onResume()
    }

    override fun onHiddenToUser() {
        // The counterpart of onVisibleToUser: pauses the SDK child fragment when this fragment is
        // hidden from the user.
        mDPWidget?.fragment?.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Passes show/hide transactions on to the SDK child fragment, which does not otherwise get
        // its own hidden flag changed.
        mDPWidget?.fragment?.onHiddenChanged(hidden)
    }

    private fun changeToFragment(fragment: Fragment?) {
        // A widget without a fragment has nothing to attach, so the call is a no-op.
        if (fragment == null) return
        runCatching {
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.direction_hold_view, fragment)
            // commitAllowingStateLoss lets the commit go through even after state has been saved,
            // for example when the start event arrives while the screen is in the background. Any
            // other exception from the fragment manager is swallowed by runCatching, and in that
            // case the content view is shown with nothing in it.
            transaction.commitAllowingStateLoss()
        }
    }

    private fun initializeDPThings() {
        // Sets up the drama detail opened from the feed. The enter delegate starts
        // VideoDetailActivity with the drama, a constant 1 and the entry scene. The free and
        // locked episode settings are read from AppConfig each time the widget is built, and both
        // listeners only log.
        val dramaDetailConfig = DPDramaDetailConfig.obtain("specific")
            .setEnterDelegate { context, dpDrama, entryScene ->
                VideoDetailActivity.start(context, dpDrama, 1, entryScene)
            }
            .freeSet(AppConfig.getFreeSet())
            .lockSet(AppConfig.getLockSet())
            .hideMore(false)
            .hideLeftTopTips(false, null)
            .listener(mDPDramaListener)
            .adListener(mDPDramaADListener)
        // Feed parameters: ad offset 0, content type 4, channel type 1, close button and channel
        // name hidden, with the drama detail config above attached.
        val dpDrawParams = DPWidgetDrawParams.obtain()
            .adOffset(0)
            .drawContentType(4)
            .drawChannelType(1)
            .hideClose(true, null)
            .hideChannelName(true)
            .dramaDetailConfig(dramaDetailConfig)
            .listener(mDrawListener)
            .adListener(mDrawAdListener)
        // The safe call on factory() means a null factory yields a null widget instead of a crash,
        // which leads to the empty state below.
        mDPWidget = DPSdk.factory()?.createDraw(dpDrawParams)

        // The hint is set before the fragment is attached, so it starts with the host's current
        // visibility rather than a default.
        mDPWidget?.fragment?.setUserVisibleHint(userVisibleHint)
        // The only test for content versus empty is whether a fragment exists. For example,
        // factory() returns null, so mDPWidget is null, the fragment is null and showEmptyView
        // runs.
        if (mDPWidget?.fragment != null) {
            showContentView()
            changeToFragment(mDPWidget?.fragment)
        } else {
            showEmptyView()
        }
    }

    /**
     * Each of the three state methods makes exactly one of loading, empty and content visible and
     * sets the other two to GONE, so the states never overlap.
     */
    private fun showContentView() {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
        binding.directionHoldView.visibility = View.VISIBLE
    }

    private fun showEmptyView() {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.directionHoldView.visibility = View.GONE
    }

    private fun showLoadingView() {
        binding.loadingView.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
        binding.directionHoldView.visibility = View.GONE
    }

    /**
     * Drama detail listener attached through dramaDetailConfig. Every callback calls super first,
     * then logs its payload, and no callback changes fragment state.
     */
    private val mDPDramaListener = object : IDPDramaListener() {
        override fun onDPVideoPlay(map: MutableMap<String, Any>?) {
            super.onDPVideoPlay(map)
            Logger2.debugWithTag(TAG,"onDPVideoPlay:${map?.toString()}")
        }

        override fun onDPVideoPause(map: MutableMap<String, Any>?) {
            super.onDPVideoPause(map)
            Logger2.debugWithTag(TAG,"onDPVideoPause:${map?.toString()}")
        }

        override fun onDPPageChange(position: Int, map: MutableMap<String, Any>?) {
            super.onDPPageChange(position, map)
            Logger2.debugWithTag(TAG,"onDPPageChange:${map?.toString()}")
        }

        override fun onDPClose() {
            super.onDPClose()
            Logger2.debugWithTag(TAG,"onDPClose")
        }

        override fun onDPVideoOver(map: MutableMap<String, Any>?) {
            super.onDPVideoOver(map)
            Logger2.debugWithTag(TAG,"onDPVideoOver:${map?.toString()}")
        }

        override fun onDPRequestFail(code: Int, msg: String?, map: MutableMap<String, Any>?) {
            super.onDPRequestFail(code, msg, map)
            Logger2.debugWithTag(TAG,"onDPRequestFail:${map?.toString()}")
        }

        override fun onDPRequestSuccess(mutableList: MutableList<MutableMap<String, Any>>?) {
            super.onDPRequestSuccess(mutableList)
            // Logs one line per returned item; a null or empty list logs nothing.
            mutableList?.forEach {
                Logger2.debugWithTag(TAG,"onDPRequestSuccess:${it}")
            }
        }

        override fun onDPRequestStart(map: MutableMap<String, Any>?) {
            super.onDPRequestStart(map)
            Logger2.debugWithTag(TAG,"onDPRequestStart:${map?.toString()}")
        }

        override fun onDPVideoCompletion(map: MutableMap<String, Any>?) {
            super.onDPVideoCompletion(map)
            Logger2.debugWithTag(TAG,"onDPVideoCompletion:${map?.toString()}")
        }

        override fun onDPVideoContinue(map: MutableMap<String, Any>?) {
            super.onDPVideoContinue(map)
            Logger2.debugWithTag(TAG,"onDPVideoContinue:${map?.toString()}")
        }

        override fun onDramaSwitch(map: MutableMap<String, Any>?) {
            super.onDramaSwitch(map)
            Logger2.debugWithTag(TAG,"onDramaSwitch:${map?.toString()}")
        }

        override fun onDPSeekTo(position: Int, duration: Long) {
            super.onDPSeekTo(position, duration)
            // Only the callback name is logged; position and duration are not recorded.
            Logger2.debugWithTag(TAG,"onDPSeekTo:")
        }
    }

    /**
     * Ad listener for the drama detail. Its overrides only log and do not call super.
     */
    private val mDPDramaADListener: IDPAdListener = object : IDPAdListener() {
        override fun onDPAdPlayComplete(map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPAdPlayComplete map = $map")
        }

        override fun onDPAdPlayContinue(map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPAdPlayContinue map = $map")
        }

        override fun onDPAdFillFail(map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPAdFillFail map = $map")
        }

        override fun onDPAdClicked(map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPAdClicked map = $map")
        }

        override fun onDPAdPlayPause(map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPAdPlayPause map = $map")
        }

        override fun onDPAdPlayStart(map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPAdPlayStart: map = $map")
        }

        override fun onDPAdRequest(map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPAdRequest map =  $map")
        }

        override fun onDPAdRequestFail(code: Int, message: String?, map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPAdRequestFail map = $map")
        }

        override fun onDPAdRequestSuccess(map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPAdRequestSuccess map = $map")
        }

        override fun onDPAdShow(map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPAdShow map = $map")
        }

    }

    /**
     * Feed listener attached through DPWidgetDrawParams. Its callbacks only log and do not call
     * super.
     */
    private val mDrawListener = object : IDPDrawListener() {
        override fun onDPRefreshFinish() {
            Logger2.debugWithTag(TAG,"onDPRefreshFinish")
        }

        override fun onDPClickAuthorName(map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPClickAuthorName: $map")
        }

        override fun onDPClickLike(isLike: Boolean, map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPClickLike: isLike = $isLike, map = $map")
        }

        override fun onDPClickComment(map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPClickComment: $map")
        }

        override fun onDPClickAvatar(map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPClickAvatar: $map")
        }

        override fun onDPClickShare(map: MutableMap<String, Any>?) {
            Logger2.debugWithTag(TAG,"onDPClickShare $map")
        }

        // Older position-only page callback; the drama listener's overload also receives a map.
        @Deprecated("Deprecated in Java")
        override fun onDPPageChange(position: Int) {
            Logger2.debugWithTag(TAG,"onDPPageChange: $position")
        }

        override fun onDPVideoPlay(map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPVideoPlay: $map")
        }

        override fun onDPVideoPause(map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPVideoPause: $map")
        }

        override fun onDPVideoContinue(map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPVideoContinue: $map")
        }

        override fun onDPVideoCompletion(map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPVideoCompletion: $map")
        }

        override fun onDPVideoOver(map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPVideoOver: $map")
        }

        override fun onDPClose() {
            Logger2.debugWithTag(TAG,"onDPClose")
        }

        override fun onDPRequestFail(code: Int, msg: String, map: Map<String, Any?>?) {
            // Unlike the drama listener's failure callback, this one logs the code and message as
            // well as the map.
            Logger2.debugWithTag(TAG,"onDPRequestFail: code = $code, msg = $msg, map = $map")
        }

        override fun onDPRequestSuccess(list: List<Map<String, Any?>>) {
            // Logs the whole list on one line, whereas the drama listener logs each item
            // separately.
            Logger2.debugWithTag(TAG,"onDPRequestSuccess: $list")
        }

        override fun onDPRequestStart(map: Map<String, Any?>?) {
            Logger2.debugWithTag(TAG,"onDPRequestStart: $map")
        }
    }

    /**
     * Feed ad listener. Its messages and TAG are the same as mDPDramaADListener's, so log lines
     * from the two ad listeners cannot be told apart by their text.
     */
    private val mDrawAdListener: IDPAdListener = object : IDPAdListener() {
        override fun onDPAdPlayComplete(map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPAdPlayComplete map = $map")
        }

        override fun onDPAdPlayContinue(map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPAdPlayContinue map = $map")
        }

        override fun onDPAdFillFail(map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPAdFillFail map = $map")
        }

        override fun onDPAdClicked(map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPAdClicked map = $map")
        }

        override fun onDPAdPlayPause(map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPAdPlayPause map = $map")
        }

        override fun onDPAdPlayStart(map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPAdPlayStart: map = $map")
        }

        override fun onDPAdRequest(map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPAdRequest map =  $map")
        }

        override fun onDPAdRequestFail(code: Int, message: String?, map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPAdRequestFail map = $map")
        }

        override fun onDPAdRequestSuccess(map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPAdRequestSuccess map = $map")
        }

        override fun onDPAdShow(map: Map<String, Any?>) {
            Logger2.debugWithTag(TAG,"onDPAdShow map = $map")
        }
    }

}
