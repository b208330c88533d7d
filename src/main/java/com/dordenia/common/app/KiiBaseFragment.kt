/*
 * Base fragment that keeps its inflated binding for its whole life, so a recreated view reuses the
 * same root and skips the one-time view setup. Lifecycle callbacks drive overridable hooks:
 * arguments in onCreate, event registration for each view, status and navigation bar setup on each
 * view creation, and a data request posted once on the first resume. A main-looper handler holds
 * the fragment through a soft reference and routes messages back to handleMessage. onDestroy
 * clears all of its pending work.
 */
package com.dordenia.common.app

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.dordenia.common.utils.ViewCacheHelper
import com.zackratos.ultimatebarx.ultimatebarx.getStatusBar
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX
import eventbus.EventBus
import java.lang.ref.SoftReference

/**
 * 基础Fragment
 */
abstract class KiiBaseFragment<T : ViewBinding> : Fragment() {
    /**
     * Not cleared in onDestroyView, so it outlives the view and lets onCreateView hand back the
     * same root when the fragment's view is created again.
     */
    private var _binding: T? = null
    private val mHandler = SoftFragmentHandler(this)
    private var mStartTime = 0L
    private var mVisibleToUser = false

    /**
     * Stays true while the cached binding is reused and is reset only when a new binding is
     * inflated, so onViewInitialized runs once per inflation.
     */
    var mRootViewInitialized = false
    /**
     * Never reset, so performDataRequest is posted at most once per fragment instance, however
     * many times it resumes.
     */
    private var mLazyDataPerformed = false

    /**
     * inflate拿到的ViewBinding，onCreateView之后可用
     */
    val binding: T
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mStartTime = System.currentTimeMillis()
        onHandleArguments(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A reused root may still be attached to the container of the previous view, so it is
        // detached before it is returned again.
        val cachedBinding = _binding
        if (cachedBinding == null) {
            _binding = inflateBinding(inflater, container)
            mRootViewInitialized = false
        } else {
            // 复用已有的根布局
            ViewCacheHelper.removeFromParent(cachedBinding.root)
        }

        // Runs on every view creation and is paired with onUnregisterEvents in onDestroyView.
        onRegisterEvents()

        return _binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops every pending message and runnable, including a performDataRequest still waiting
        // in the queue, so none of them reaches the destroyed fragment.
        removeAllCallbacksAndMessages()
        doThingsWhenDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.unregister(this)
        onUnregisterEvents()
    }

    override fun onPause() {
        super.onPause()
        mVisibleToUser = false
        onHiddenToUser()
    }

    override fun onResume() {
        super.onResume()
        mVisibleToUser = true
        dealWithLazyDataLoad()
        onVisibleToUser()
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        // Runs on every view creation, including for a reused root, while onViewInitialized is
        // guarded so it runs only once per inflation.
        onConfigStatusBar()
        if (!mRootViewInitialized) {
            mRootViewInitialized = true
            onViewInitialized(rootView)
        }
    }

    /**
     * 状态栏配置
     * 需要黑色图标/文字时重写isStatusBarDarkMode()返回true
     */
    open fun onConfigStatusBar() {
        // Nothing changes unless a subclass returns a view; then the status bar turns transparent
        // and that view gets top padding for the status bar height.
        provideStatusBarView()?.apply {
            UltimateBarX.statusBar(this@KiiBaseFragment)
                .transparent()
                .light(isStatusBarDarkMode())
                .apply()
            UltimateBarX.addStatusBarTopPadding(this)
        }
        // A null colour leaves the navigation bar untouched.
        provideNavigationBarColor()?.apply {
            UltimateBarX.navigationBar(this@KiiBaseFragment)
                .color(this)
                .light(isNavigationBarDarkMode())
                .apply()
        }
    }

    /**
     * 提供参与状态栏padding的View
     */
    open fun provideStatusBarView(): View? {
        return null
    }

    /**
     * 状态栏亮色/暗色，默认false，使用白色的icon/文字
     */
    open fun isStatusBarDarkMode(): Boolean {
        return false
    }

    /**
     * 提供导航栏颜色
     */
    open fun provideNavigationBarColor(): Int? {
        return null
    }

    /**
     * 导航栏暗色模式
     */
    open fun isNavigationBarDarkMode(): Boolean {
        return true
    }

    /**
     * 参数
     */
    open fun onHandleArguments(arguments: Bundle?) {

    }

    /**
     * 注册监听
     */
    open fun onRegisterEvents() {

    }

    /**
     * 反注册监听
     */
    open fun onUnregisterEvents() {

    }

    /**
     * 提供ViewBinding
     */
    abstract fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean = false
    ): T

    /**
     * 首次onViewCreated时调用，views相关初始化
     */
    abstract fun onViewInitialized(rootView: View)

    /**
     * Fragment第一次对用户可见开始数据请求，仅触发一次
     */
    open fun performDataRequest() {

    }

    /**
     * 从onCreate到现在经过的时间
     */
    fun getRunTime(): Long {
        // Example: onCreate at 10,000 ms and a call at 12,500 ms give 2,500.
        return System.currentTimeMillis() - mStartTime
    }

    /**
     * Fragment是否还可用
     */
    fun isActive() = isAdded && !isRemoving && !isDetached

    /**
     * Fragment是否对用户可见
     * [onResume]之后为true
     * [onPause]之后为false
     */
    fun isVisibleToUser() = mVisibleToUser

    /**
     * Fragment对用户可见触发
     */
    open fun onVisibleToUser() {

    }

    /**
     * Fragment对用户不可见触发
     */
    open fun onHiddenToUser() {

    }

    /**
     * Fragment销毁时操作
     */
    open fun doThingsWhenDestroy() {

    }

    /**
     * 状态栏修改暗色
     */
    fun changeStatusBarDarkMode(isDark: Boolean) {
        getStatusBar {
            setLight(isDark)
        }
    }

    /**
     * 只执行一次数据请求（仅在对用户可见时执行）
     */
    private fun dealWithLazyDataLoad() {
        if (!mLazyDataPerformed) {
            mLazyDataPerformed = true
            // Posting defers the request until the current main-thread message finishes, so
            // onVisibleToUser in the same onResume runs first.
            postRunnable({
                performDataRequest()
            })
        }
    }

    /*************************
     ** Handler系列方法封装
     *************************/

    /**
     * 发送Message，可以带参数
     */
    fun sendMessage(what: Int, delayMillis: Long = 0, data: Bundle? = null) {
        val msg = Message.obtain()
        msg.what = what
        msg.data = data
        // A delay of zero or less sends the message at once.
        if (delayMillis > 0) {
            mHandler.sendMessageDelayed(msg, delayMillis)
        } else {
            mHandler.sendMessage(msg)
        }
    }

    /**
     * 移除Message
     */
    fun removeMessage(what: Int) {
        mHandler.removeMessages(what)
    }

    /**
     * 移除所有Message和Callback
     */
    fun removeAllCallbacksAndMessages() {
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Message处理结果
     */
    open fun handleMessage(msg: Message?) {

    }

    /**
     * 发送Runnable
     */
    fun postRunnable(runnable: Runnable?, delayMillis: Long = 0) {
        // A null runnable is ignored rather than posted.
        runnable ?: return
        if (delayMillis > 0) {
            mHandler.postDelayed(runnable, delayMillis)
        } else {
            mHandler.post(runnable)
        }
    }

    /**
     * 移除Runnable
     */
    fun removeCallbacks(runnable: Runnable?) {
        runnable ?: return
        mHandler.removeCallbacks(runnable)
    }

    /**
     * Handler
     */
    class SoftFragmentHandler<K : ViewBinding>(
        fragment: KiiBaseFragment<K>
    ) : Handler(Looper.getMainLooper()) {
        /**
         * Queued messages reach the fragment only through this soft reference; once it has been
         * cleared, handleMessage does nothing with them.
         */
        val fragmentRef = SoftReference(fragment)

        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get()
            fragment?.handleMessage(msg)
        }
    }
}
