package com.zalnevan.videoss.module.rxevent

/**
 * 短剧SDK启动结果, 由 DpSdkHelper 经 EventBus 发出.
 */
data class DPSdkStartEvent(val success: Boolean)
