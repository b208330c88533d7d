package com.zalnevan.videoss.module.rxevent

/** 广告配置已更新 */
class AdConfigChgEvent
