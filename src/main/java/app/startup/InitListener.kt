package app.startup

import android.app.Application
import app.common.CommonConfig

/**
 * 初始化阶段监听接口。各 [StarterManager] 中的 starter 可实现以参与不同阶段。
 *
 * 默认实现为空方法，可按需实现：
 * - [onPrepare]：启动阶段最早调用
 * - [onOaidReady]：获取到 OAID 后调用
 * - [onFinish]：执行初始化时调用
 */
interface InitListener {

    /**
     * 启动阶段最早调用。
     */
    fun onPrepare() {}

    /**
     * 获取到 OAID 后调用。
     * @param oaid 获取到的 OAID，可能为 null
     */
    fun onOaidReady(oaid: String?) {}

    /**
     * 执行初始化时调用。
     */
    fun onFinish() {}

    /**
     * 获取 Application 实例。
     */
    val application: Application
        get() = CommonConfig.application
}
