/*
 * Builds a User-Agent string from the first non-empty of three sources: the WebView default, the
 * JVM http.agent property with a Mobile marker added, or a Mozilla-style string built from build
 * and locale data. buildUserAgent runs that fallback chain and appends the app's package and
 * version when a package name is given. It then escapes every control or non-ASCII character so
 * the result stays within printable ASCII for use as a header value.
 */
package app.http

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.webkit.WebSettings
import java.util.Locale

object UserAgent {

    /**
     * 获取WebView UserAgent
     */
    @SuppressLint("ObsoleteSdkInt")
    private fun getWebViewUserAgent(context: Context): String? {
        var webViewUserAgent: String? = null
        // WebSettings.getDefaultUserAgent exists only from API 17, and runCatching turns any
        // exception it throws into null.
        if (Build.VERSION.SDK_INT >= 17) {
            webViewUserAgent = kotlin.runCatching {
                WebSettings.getDefaultUserAgent(context)
            }.getOrNull()
        }
        return webViewUserAgent
    }

    /***
     * 构造userAgent
     */
    fun buildUserAgent(
        context: Context,
        packageName: String?,
        versionName: String?,
        versionCode: Int
    ): String? {
        var webViewUserAgent = getWebViewUserAgent(context)
        if (TextUtils.isEmpty(webViewUserAgent)) {
            webViewUserAgent = getJavaUserAgent()
        }
        // The built string is never empty, so after this step webViewUserAgent always has content.
        if (TextUtils.isEmpty(webViewUserAgent)) {
            webViewUserAgent = buildAndroidUserAgent()
        }

        val userAgent = StringBuilder()
        if (!TextUtils.isEmpty(webViewUserAgent)) {
            userAgent.append(webViewUserAgent)
            // For example, packageName a.b, versionName 1.2 and versionCode 12 append "
            // package/a.b versionName/1.2 versionCode/12"; a null versionName prints as null.
            if (packageName != null) {
                userAgent
                    .append(
                        String.format(
                            Locale.getDefault(),
                            " package/%s versionName/%s versionCode/%d",
                            packageName,
                            versionName,
                            versionCode
                        )
                    )
            }
        }
        return escapeNonAscii(userAgent.toString())
    }

    /**
     * 获取Java层默认的UA
     */
    fun getJavaUserAgent(): String? {
        var defaultUserAgent: String? = null
        kotlin.runCatching {
            defaultUserAgent = System.getProperty("http.agent")
            if (!TextUtils.isEmpty(defaultUserAgent)) {
                // This step is skipped when the property is missing or empty, so null or empty is
                // returned and the caller falls back further.
                defaultUserAgent += " Mobile"
            }
        }

        return defaultUserAgent
    }

    /**
     * 根据系统信息构造默认的UserAgent
     */
    fun buildAndroidUserAgent(): String {
        val webSettingsUa: StringBuilder = StringBuilder()

        // Add version
        val version = Build.VERSION.RELEASE
        if (TextUtils.isEmpty(version)) {
            webSettingsUa.append("1.0")
        } else {
            webSettingsUa.append(version)
        }

        // Add country code
        webSettingsUa.append("; ")
        val locale = Locale.getDefault()
        val language = locale.language
        if (!TextUtils.isEmpty(language)) {
            // Language and country are lowercased and joined, so en and US give en-us; an empty
            // language falls back to en with no country.
            webSettingsUa.append(language.lowercase(locale))
            val country = locale.country
            if (!TextUtils.isEmpty(country)) {
                webSettingsUa
                    .append("-")
                    .append(country.lowercase(locale))
            }
        } else {
            webSettingsUa.append("en")
        }

        // Add device name on release build
        if ("REL" == Build.VERSION.CODENAME) {
            val model = Build.MODEL
            if (!TextUtils.isEmpty(model)) {
                webSettingsUa
                    .append("; ")
                    .append(model)
            }
        }
        val id = Build.ID
        if (!TextUtils.isEmpty(id)) {
            webSettingsUa
                .append(" Build/")
                .append(id)
        }
        // The second argument fills the %s before Safari, giving "Version/5.0 Mobile
        // Safari/533.1".
        return String.format(
            Locale.getDefault(),
            "Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/5.0 %sSafari/533.1",
            webSettingsUa,
            "Mobile "
        )
    }

    /**
     * 将控制字符及非ASCII字符转义为Unicode转义序列
     */
    fun escapeNonAscii(raw: String): String? {
        if (TextUtils.isEmpty(raw)) {
            return raw
        }

        val builder = StringBuilder()
        val len = raw.length
        for (i in 0 until len) {
            val c = raw[i]
            if (c.code <= 31 || c.code >= 127) {
                builder.append(String.format(Locale.getDefault(), "\\u%04x", c.code))
            } else {
                builder.append(c)
            }
        }

        return builder.toString()
    }

}
