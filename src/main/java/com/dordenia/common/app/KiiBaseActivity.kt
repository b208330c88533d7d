/*
 * Base for view-binding activities: onCreate runs fixed hooks in order (arguments, binding,
 * font-scale reset, status bar, views, data, then a posted delayed init), and the final onDestroy
 * tears down in a fixed order. A main-looper handler holds the activity only through a
 * SoftReference and carries both messages and runnables. Unless CommonConfig reports font auto
 * mode, the getResources override keeps fontScale at 1.0.
 */
package com.dordenia.common.app

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.zackratos.ultimatebarx.ultimatebarx.getStatusBar
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX
import app.common.CommonConfig
import eventbus.EventBus
import java.lang.ref.SoftReference

abstract class KiiBaseActivity<T : ViewBinding> : AppCompatActivity() {

    protected lateinit var binding: T

    /**
     * Set at the start of onCreate. Before that it is 0, so getElapsedTime would return the raw
     * epoch milliseconds.
     */
    private var mStartTime = 0L

    /**
     * Created with the instance, before onCreate, and always bound to the main looper.
     */
    private val mHandler: ActivityHandler<T> = ActivityHandler(this)

    /**
     * Set true by both onStart and onResume and cleared only by onStop, so it stays true while the
     * activity is paused but still visible.
     */
    private var mStateEnable = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mStartTime = System.currentTimeMillis()
        // Runs before the binding is created, so createViewBinding and the later hooks can use the
        // parsed arguments.
        parseArguments(intent?.extras)
        binding = createViewBinding(layoutInflater)
        setContentView(binding.root)
        // Triggers the getResources override once, so the font-scale reset is in place before
        // views and data are initialized.
        initResources()
        // Follows setContentView because getStatusBarView may return a view from the inflated
        // binding.
        initStatusBar()
        // 初始化视图、数据
        initViews()
        initData()
        // Posted to the main handler, so onDelayedInit runs in a later loop pass after onCreate
        // returns. A clearHandler call before then cancels it.
        postRunnable(Runnable { onDelayedInit() })
    }

    /**
     * Final, so the teardown order holds: unregister events, run the subclass hook, drop pending
     * messages and runnables, then release resources. Anything posted inside onDestroyData is
     * therefore discarded.
     */
    final override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
        onDestroyData()
        clearHandler()
        releaseResources()
    }


    override fun onResume() {
        super.onResume()
        mStateEnable = true
    }


    override fun onStart() {
        super.onStart()
        mStateEnable = true
    }

    override fun onStop() {
        super.onStop()
        mStateEnable = false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Example: with auto mode off and a new scale of 1.3, the getResources call resets the
        // configuration before the superclass handles the change.
        if(!CommonConfig.isFontAutoMode() && newConfig.fontScale != 1f) {
            getResources()
        }
        super.onConfigurationChanged(newConfig)
    }

    /**
     * 初始化状态栏
     */
    protected open fun initStatusBar() {
        // The transparent status bar and its top padding apply only when a subclass returns a
        // view.
        getStatusBarView()?.let {
            UltimateBarX.statusBar(this).transparent().light(isLightStatusBar()).apply()
            UltimateBarX.addStatusBarTopPadding(it)
        }
        getNavigationBarColor()?.let {
            UltimateBarX.navigationBar(this).color(it).light(isLightNavigationBar()).apply()
        }
    }

    /**
     * 解析Activity参数
     */
    protected open fun parseArguments(bundle: Bundle?) {}

    /**
     * 判断状态栏字符是否设置为亮色, 默认false
     */
    protected open fun isLightStatusBar(): Boolean = false

    /**
     * 动态更改状态栏字符主题色
     */
    fun changeStatusBarDarkMode(isDark: Boolean) {
        getStatusBar { isLight = isDark }
    }

    /**
     * 获取需要填充高度的StatusBarView, 默认返回null不使用沉浸式状态栏样式
     */
    protected open fun getStatusBarView(): View? = null

    /**
     * 判断Activity当前是否在活跃中
     */
    fun isAlive() = !isDestroyed && !isFinishing

    /**
     * 判断底部导航栏字符是否设置为亮色, 默认true
     */
    protected open fun isLightNavigationBar(): Boolean = true

    /**
     * 设置底部导航栏颜色, 返回不为null时生效, 默认返回null表示不进行底部导航栏相关操作
     */
    protected open fun getNavigationBarColor(): Int? = null

    /**
     * 创建ViewBinding, 定义为绑定当前Activity类型
     */
    protected abstract fun createViewBinding(inflater: LayoutInflater): T

    /**
     * 获取当前页面创建后的时间, 单位毫秒
     */
    protected fun getElapsedTime(): Long = System.currentTimeMillis() - mStartTime

    /**
     * 初始化布局中的View
     */
    protected abstract fun initViews()

    /**
     * 初始化数据
     */
    protected open fun initData() {}

    /**
     * init方法调用后进行延迟初始化
     */
    protected open fun onDelayedInit() {}

    /**
     * 在onDestroy方法中释放初始化的资源、注销事件订阅等
     */
    protected open fun onDestroyData() {}

    protected open fun releaseResources() {}

    /**
     * 开启自适应字体模式: fontScale变化后不重置, 使用默认设置即可
     * 关闭自适应字体模式: fontScale变化后重置为1.0
     */
    override fun getResources(): Resources? = super.getResources()?.also { resource ->
        if(CommonConfig.isFontAutoMode()) {
            return@also
        }
        // A null configuration also compares unequal to 1.0f. setToDefaults resets every field,
        // not only fontScale, and that default configuration is applied with the current display
        // metrics.
        if (resource.configuration?.fontScale != 1.0f) {
            val config = Configuration()
            config.setToDefaults()
            resource.updateConfiguration(config, resource.displayMetrics)
        }
    }

    /**
     * 页面是否处于活跃中
     */
    fun isPageResumed(): Boolean {
        return mStateEnable
    }

    private fun initResources() {
        getResources()
    }

    /**
     * 清除handler中保存的数据
     */
    fun clearHandler() {
        // A null token removes every pending message and runnable, including a not-yet-run
        // onDelayedInit.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 移除对应的message
     */
    fun removeMessage(what: Int) {
        mHandler.removeMessages(what)
    }

    /**
     * 发送一个message
     */
    fun sendMessage(what: Int, delayTime: Long = 0L, bundle: Bundle? = null) {
        val message: Message = Message.obtain()
        message.what = what
        message.data = bundle
        if (delayTime > 0) {
            mHandler.sendMessageDelayed(message, delayTime)
        } else {
            mHandler.sendMessage(message)
        }
    }

    /**
     * 执行一个Runnable
     */
    fun postRunnable(runnable: Runnable?, delayTime: Long = 0L) {
        runnable?.apply {
            if (delayTime > 0) {
                mHandler.postDelayed(this, delayTime)
            } else {
                mHandler.post(this)
            }
        }
    }

    /**
     * 移除一个Runnable
     */
    fun removeRunnable(runnable: Runnable?) {
        runnable?.let {
            mHandler.removeCallbacks(it)
        }
    }

    /**
     * handle message 方法, 实现者无需使用弱引用, Activity中会根据情况处理
     */
    protected open fun onHandleMessage(msg: Message?) {

    }


    /**
     * 使用软引用Handler处理, 防止Activity内存泄露
     */
    class ActivityHandler<K : ViewBinding> : Handler {
        /**
         * Once this reference is cleared, incoming messages are silently dropped.
         */
        private val mInstance: SoftReference<KiiBaseActivity<K>>

        constructor(baseActivity: KiiBaseActivity<K>) : super(Looper.getMainLooper()) {
            mInstance = SoftReference(baseActivity)
        }

        /**
         * Only plain messages arrive here. Runnables from postRunnable are run by Handler itself
         * and never reach onHandleMessage.
         */
        override fun handleMessage(msg: android.os.Message) {
            val activity = mInstance.get()
            activity?.onHandleMessage(msg)
        }
    }
}
