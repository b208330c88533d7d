package com.zalnevan.videoss.start.config

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import glideannotation.ModuleMarker
import glidemodel.ImageUrl
import glidemodule.ComponentsModule
import app.http.SslHelper
import java.io.InputStream
import okhttp3.OkHttpClient

/**
 * 为Glide注册基于OkHttp的网络加载，并使用自定义的SSL配置
 * */
@ModuleMarker
class OkHttpGlideModule : ComponentsModule() {

    override fun registerComponents(
        context: Context, glide: Glide, registry: Registry
    ) {
        // The same trust manager goes to both the socket factory and the builder, so the two stay
        // paired.
        val trustManager = SslHelper.trustManager()
        val okhttpClient = OkHttpClient.Builder().sslSocketFactory(
            SslHelper.sslSocketFactory(trustManager), trustManager
        ).hostnameVerifier(
            SslHelper.hostnameVerifier()
        ).build()

        // The factory holds the client built above, so its SSL and hostname settings apply to what
        // it loads.
        registry.d(
            ImageUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(okhttpClient)
        )
    }

}
