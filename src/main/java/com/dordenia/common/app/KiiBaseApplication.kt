/*
 * Base Application that prepares shared state before any activity runs. attachBaseContext applies
 * the WebView data-directory suffix. onCreate then registers with CommonConfig and the activity
 * stack, passes the logger, channel, debug and font settings, signing secrets and API base URL to
 * their holders, installs an Rx error logger, and starts the server-time lookup followed by
 * deferred fixes. Subclasses supply these values and receive onAgreed in the main process or
 * onNotAgreed in any other process. Memory and terminate callbacks are forwarded to CommonConfig.
 */
package com.dordenia.common.app

import app.activity.ActivityStackManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.dordenia.common.utils.DeviceInfoUtils
import com.dordenia.common.utils.runAsyncWithResult
import app.common.CommonConfig
import app.compat.FinalizerWatchdogStopper
import app.compat.QueuedWorkFixer
import app.compat.WebViewDataDirFixer
import app.http.ApiConfig
import app.log.Logger2
import io.reactivex.plugins.RxJavaPlugins
import app.servertime.ServerTimeManager
import app.net.sign.SecretStore

abstract class KiiBaseApplication : Application() {

    companion object {
        private const val LOGGER_TAG = "JB"
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        initContext(base)
    }

    private fun initContext(base: Context?) {
        WebViewDataDirFixer.applyWebViewDataSuffix(base)
    }

    protected abstract fun onNotAgreed()

    protected abstract fun onAgreed()

    override fun onCreate() {
        super.onCreate()
        CommonConfig.setApplication(this)
        ActivityStackManager.easyRegister(this)
        initializeBasicLibraries()
        // Both branches run after the library setup, so either hook finds the CommonConfig args,
        // secrets and base URL already set.
        if (DeviceInfoUtils.isMainProcess(this)) {
            onAgreed()
        } else {
            onNotAgreed()
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        CommonConfig.onLowMemory()
    }

    override fun onTerminate() {
        super.onTerminate()
        CommonConfig.onTerminate()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        CommonConfig.onTrimMemory(level)
    }

    // extra init
    private fun initializeBasicLibraries() {
        // app module framework args init
        val bundle = with(Bundle()) {
            putString("args_logger_tag", LOGGER_TAG)
            // With the default getChannelValue, this stores null under the channel key.
            putString("args_channel_value", getChannelValue())
            putBoolean("args_debug_mode", isDebugMode())
            putBoolean("args_font_auto_mode", isFontAutoMode())
            this
        }
        CommonConfig.parseArgs(this, bundle)
        // app module init
        SecretStore.putSecrets(getSignSecrets())
        ApiConfig.setBaseUrl(getApiBaseUrl())
        initRxErrorHandler()
        // runDeferredInit starts only after getCurrentTime returns, inside the block handed to
        // runAsyncWithResult.
        runAsyncWithResult {
            ServerTimeManager.getCurrentTime()
            runDeferredInit()
        }
    }

    protected open fun getChannelValue(): String? = null

    protected abstract fun isDebugMode(): Boolean

    protected open fun isFontAutoMode(): Boolean = false

    protected abstract fun getSignSecrets(): Map<String, String>?

    protected abstract fun getApiBaseUrl(): String

    // Deferred initialization, run after the server time lookup in initializeBasicLibraries
    private fun runDeferredInit() {
        FinalizerWatchdogStopper.stopFinalizerWatchdog()
        QueuedWorkFixer.installHandlerCallback()
    }

    // Logs uncaught Rx errors
    private fun initRxErrorHandler() {
        // With this handler set, errors that RxJava cannot deliver are logged instead of going to
        // the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler { Logger2.error("RxJava uncaught exception", it) }
    }

}
