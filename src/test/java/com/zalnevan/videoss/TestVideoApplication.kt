package com.zalnevan.videoss

import app.storage.SharedPrefs
import app.vip4.VipManager
import stubserver.StubServer

/**
 * The app under test (robolectric.properties): Robolectric makes a new Application for every test
 * in one JVM, so the prefs accessor that the process caches is dropped before the app starts.
 */
class TestVideoApplication : VideoApplication() {
    override fun onCreate() {
        SharedPrefs::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Up before the app's first request, so no host lookup fails (and is cached) ahead of the hosts file.
        StubServer.start()
        super.onCreate()
        // A VIP refresh whose reply was dropped with the last test's looper would block every later one.
        VipManager::class.java.getDeclaredField("isRefreshing").apply { isAccessible = true }.set(null, false)
    }
}
