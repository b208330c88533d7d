/*
 * Builds signing headers for an outgoing OkHttp request. signRequest gathers body and query
 * parameters into one map and adds a server-time timestamp in seconds and a fresh nonce.
 * computeSignature then sorts that map, joins it as key=value pairs, appends the host's secret
 * from SecretStore and hashes the result with MD5. The returned map holds only nonce, timestamp
 * and sign, for the caller to attach as headers.
 */
package app.net.sign

import app.log.Logger2
import app.servertime.ServerTimeManager
import com.dordenia.common.utils.Md5Utils
import com.dordenia.common.utils.NonceGenerator
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import okhttp3.FormBody
import okhttp3.MultipartBody
import okhttp3.Request
import okio.Buffer

/**
 * 请求数字签名
 */
object RequestSigner {

    fun signRequest(request: Request): Map<String, String> {
        val headers = mutableMapOf<String, String>()
        val params = mutableMapOf<String, String>()

        // Body params go in first, so a query parameter with the same encoded name overwrites a
        // form field.
        addBodyParams(request, params)
        addQueryParams(request, params)

        // Milliseconds are cut to whole seconds, e.g. 12345678 ms becomes "12345".
        val timestamp = (ServerTimeManager.getCurrentTime(request) / 1000L).toString()
        val nonce = NonceGenerator.nonce()

        // The same nonce and timestamp are written into both the signed data and the headers, so
        // the values sent match the values signed.
        putNonceAndTimestamp(nonce, timestamp, params)
        putNonceAndTimestamp(nonce, timestamp, headers)

        val signValue = computeSignature(request, params)
        putSignature(signValue, headers)
        return headers
    }

    private fun putNonceAndTimestamp(nonce: String, timestamp: String, resultInMap: MutableMap<String, String>) {
        resultInMap["nonce"] = nonce
        resultInMap["timestamp"] = timestamp
    }

    private fun addQueryParams(request: Request, resultInMap: MutableMap<String, String>) {
        // Only the first value of each parameter is signed; empty names and empty first values are
        // skipped, and both name and value are URL-encoded.
        request.url.queryParameterNames.filter { it.isNotEmpty() }.forEach { name ->
            request.url.queryParameterValues(name).takeIf { it.isNotEmpty() }?.let { values ->
                if (!values[0].isNullOrEmpty()) {
                    resultInMap[URLEncoder.encode(name)] = URLEncoder.encode(values[0]!!)
                }
            }
        }
    }

    private fun addBodyParams(request: Request, resultInMap: MutableMap<String, String>) {
        val body = request.body
        when (body) {
            is FormBody -> {
                for (index in 0 until body.size) {
                    val value = body.value(index)
                    if (value.isNotEmpty()) {
                        resultInMap[URLEncoder.encode(body.name(index))] = URLEncoder.encode(value)
                    }
                }
            }
            is MultipartBody -> {
                for (part in body.parts) {
                    val contentDisposition = part.headers?.get("Content-Disposition")
                        ?.let { ContentDisposition.parse(it) }
                    val name = contentDisposition?.parameter("name")
                    val contentType = part.body.contentType()

                    Logger2.errorWithTag("SecurityManager", "request body -part -> name=$name, ct=$contentType")

                    if (name != null) {

                        // A part with no content type is signed by its UTF-8 text; a JSON part by
                        // the MD5 of its text; parts of any other type add nothing.
                        if (contentType == null) {
                            val buffer = Buffer()
                            part.body.writeTo(buffer)
                            val charset = StandardCharsets.UTF_8
                            val value = buffer.readString(charset)

                            resultInMap[name] = URLEncoder.encode(value)

                        } else if (contentType.type == "application"
                            && contentType.subtype == "json"
                        ) {
                            val charset = contentType.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
                            val buffer = Buffer()
                            part.body.writeTo(buffer)
                            val value = buffer.readString(charset)

                            resultInMap[name] = URLEncoder.encode(Md5Utils.md5String(value))
                        }
                    }
                }
            }
            null -> {
                // 无请求体时不参与签名
            }
            else -> {

                val contentType = body.contentType()

                Logger2.errorWithTag("SecurityManager", "request body -> contentType=${contentType}")

                // A non-JSON body adds nothing; a JSON body is signed as the MD5 of its text under
                // the fixed key "hash".
                if (contentType != null && contentType.type == "application" && contentType.subtype == "json") {
                    val charset = contentType.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8

                    val buffer = Buffer()
                    body.writeTo(buffer)
                    val value = buffer.readString(charset)

                    resultInMap["hash"] = URLEncoder.encode(Md5Utils.md5String(value))
                }
            }
        }
    }

    private fun computeSignature(request: Request, signed: Map<String, String>): String {
        val urlKey = request.url.host
        val key = SecretStore.getSecret(urlKey)

        // 签名规则：所有数据集按key字典排序，以“key=value”格式使用&拼接成字符串，末尾追加“&key=密钥”后计算MD5
        var isFirst = true
        val signatureBuilder = StringBuilder()
        // Keys follow natural String order, e.g. {timestamp=5, a=1, nonce=x} joins as
        // a=1&nonce=x&timestamp=5.
        signed.toSortedMap().entries.forEach {
            if(isFirst) {
                isFirst = false
            } else {
                signatureBuilder.append("&")
            }
            signatureBuilder.append(it.key).append("=").append(it.value)
        }

        Logger2.errorWithTag("SecurityManager", "URL=${request.url}, SI: $signatureBuilder")

        // The hashed input ends with "&key=" plus the secret, as in a=1&key=s; a null MD5 result
        // becomes an empty sign.
        return Md5Utils.md5String(
            signatureBuilder.append("&").append("key")
                .append("=").append(key).toString())?:""
    }

    private fun putSignature(signValue: String, resultInMap: MutableMap<String, String>) {
        resultInMap["sign"] = signValue
    }

}
