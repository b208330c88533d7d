/*
 * Starts the OAID SDK when startup init finishes and relays each non-empty OAID it reports,
 * caching it through DeviceInfoUtils and dispatching it through StarterManager. All state lives in
 * the companion: the native library loads when the companion initializes, and certInitialized
 * stops the certificate being loaded again once InitCert succeeds. The OAID arrives through the
 * shared listener, not from initSdk.
 */
package com.zalnevan.videoss.start.starter

import android.content.Context
import android.os.Build
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.dordenia.common.utils.DeviceInfoUtils
import app.log.Logger2
import app.oaid.OaidCertLoader
import app.startup.InitListener
import app.startup.StarterManager

/**
 * 启动时初始化OAID SDK，并缓存获取到的OAID。
 * */
class OaidStarter : InitListener {

    /**
     * ignoreCertError is false here, so a certificate error on this call starts a certificate
     * download.
     */
    override fun onFinish() {
        initSdk(application, false)
    }

    companion object {

        init {
            // Any Throwable from loading the library is swallowed, so the companion still
            // initializes when the native library is absent.
            kotlin.runCatching {
                System.loadLibrary("msaoaidsec")
            }
        }

        /**
         * Stays false after a failed InitCert, so each later initSdk call tries the certificate
         * again.
         */
        private var certInitialized = false

        private val oaidListener = IIdentifierListener { supplier -> handleSupplier(supplier) }

        private fun handleSupplier(oaidSupplier: IdSupplier?) {
            if (oaidSupplier != null) {
                kotlin.runCatching {
                    val result = oaidSupplier.oaid
                    Logger2.errorWithTag("OaidStarter", "oaid return: ${result.toString()}")
                    // Null or empty results are neither stored nor dispatched, and an exception
                    // while reading the OAID is swallowed.
                    if (!result.isNullOrEmpty()) {
                        storeOaid(result)
                        StarterManager.dispatchOaid(result)
                    }
                }
            }
        }

        /**
         * 这些机型不初始化OAID SDK
         */
        private fun isBlockedModel(): Boolean {
            return Build.MODEL == "Lenovo L38111"
                || Build.MODEL == "Lenovo L78051"
                || Build.MODEL == "Lenovo L78071"
        }

        /**
         * 初始化OAID SDK，证书只在尚未初始化成功时加载。
         */
        fun initSdk(context: Context?, ignoreCertError: Boolean = false) {
            if (context == null) return
            // Because runCatching is inline, the return below leaves initSdk itself, and any SDK
            // exception is swallowed.
            runCatching {
                if (isBlockedModel()) return
                if (!certInitialized) {
                    certInitialized = MdidSdkHelper.InitCert(
                        context, OaidCertLoader.loadCert()
                    )
                }

                // The OAID comes back through oaidListener; sdkCode is only logged and checked for
                // the certificate error.
                val sdkCode = MdidSdkHelper.InitSdk(context, true, oaidListener)
                Logger2.errorWithTag("OaidStarter", "MdidSdkHelper.InitSdk = $sdkCode")

                // 1008616 为证书错误，未忽略时重新获取证书
                if (sdkCode == 1008616 && !ignoreCertError) {
                    // Only starts the download; this call does not load the new certificate or
                    // reset certInitialized.
                    OaidCertLoader.downloadCert()
                }
            }
        }

        private fun storeOaid(oaid: String) {
            DeviceInfoUtils.saveOaid(oaid)
        }

        /**
         * Reads only the cached value and does not query the SDK.
         */
        fun loadOaid(): String? {
            return DeviceInfoUtils.getCachedOaid()
        }

    }

}
