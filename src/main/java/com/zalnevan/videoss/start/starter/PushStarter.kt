package com.zalnevan.videoss.start.starter

import app.startup.InitListener

/**
 * 推送: 本应用没有接入推送服务.
 */
class PushStarter : InitListener
