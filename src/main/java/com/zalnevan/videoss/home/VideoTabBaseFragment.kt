/*
 * Base for home tab fragments that splits setup into work done as soon as the view exists and work
 * that needs the drama SDK, which runs at once if DpSdkHelper reports the SDK started and
 * otherwise when DPSdkStartEvent arrives.
 */
package com.zalnevan.videoss.home

import android.view.View
import androidx.viewbinding.ViewBinding
import app.sdk.DpSdkHelper
import com.dordenia.common.app.KiiBaseFragment
import com.zalnevan.videoss.module.rxevent.DPSdkStartEvent
import eventbus.EventBus

/**
 * 首页页签基类: initializeDirectly 立即执行, initializeDPThings 在短剧SDK启动后执行.
 */
abstract class VideoTabBaseFragment<T : ViewBinding> : KiiBaseFragment<T>() {

    open fun initializeDirectly() {}

    open fun initializeDPThings() {}

    override fun onRegisterEvents() {
        // 视图创建时SDK尚未启动的情况, 由启动事件补做
        EventBus.register(this, DPSdkStartEvent::class.java) { initializeDPThings() }
    }

    override fun onViewInitialized(rootView: View) {
        initializeDirectly()
        if (DpSdkHelper.isStarted()) initializeDPThings()
    }
}
