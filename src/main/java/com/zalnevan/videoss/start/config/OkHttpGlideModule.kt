/*
 * Makes Glide load GlideUrl models as InputStreams through a single OkHttpClient whose TLS socket
 * factory, trust manager and hostname verifier all come from SslHelper.
 */
package com.zalnevan.videoss.start.config

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import app.http.SslHelper
import java.io.InputStream
import okhttp3.OkHttpClient

/**
 * 为Glide注册基于OkHttp的网络加载，并使用自定义的SSL配置
 * */
@GlideModule
class OkHttpGlideModule : AppGlideModule() {

    override fun registerComponents(
        context: Context, glide: Glide, registry: Registry
    ) {
        // The same trust manager instance backs the socket factory and is passed to OkHttp beside
        // it, as that builder overload expects.
        val trustManager = SslHelper.trustManager()
        val okhttpClient = OkHttpClient.Builder().sslSocketFactory(
            SslHelper.sslSocketFactory(trustManager), trustManager
        ).hostnameVerifier(
            SslHelper.hostnameVerifier()
        ).build()

        // replace drops Glide's default loaders for this model and data pair instead of adding
        // another one next to them.
        registry.replace(
            GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(okhttpClient)
        )
    }

}
