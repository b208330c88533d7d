package app.statistic

import org.json.JSONObject

/**
 * 统一的 JSON 参数构建工具
 */
object JsonParamsBuilder {

    /** 构建订单参数 JSON，同 buildOrderJson */
    fun buildOrderParams(orderNumber: String?, extra: Map<String, String>?): String? {
        return buildOrderJson(orderNumber, extra)
    }

    /**
     * 构建订单参数 JSON
     *
     * @param orderNumber 订单号
     * @param extra 额外字段
     * @return JSON字符串，失败返回null
     */
    fun buildOrderJson(orderNumber: String?, extra: Map<String, String>?): String? {
        // Returns null instead of "{}" when there is nothing to send.
        if (orderNumber.isNullOrEmpty() && extra.isNullOrEmpty()) return null
        // Any exception while building yields null.
        return runCatching {
            JSONObject().apply {
                if (!orderNumber.isNullOrEmpty()) put("order_no", orderNumber)
                // Extras are put after order_no, so an extra "order_no" key replaces the order
                // number.
                if (!extra.isNullOrEmpty()) extra.forEach { (k, v) -> put(k, v) }
            }.toString()
        }.getOrNull()
    }

    /**
     * 构建协议参数 JSON
     *
     * @param agreeNumber 协议号
     * @param extra 额外字段
     * @return JSON字符串，失败返回null
     */
    fun buildAgreementJson(agreeNumber: String?, extra: Map<String, String>?): String? {
        if (agreeNumber.isNullOrEmpty() && extra.isNullOrEmpty()) return null
        return runCatching {
            JSONObject().apply {
                if (!agreeNumber.isNullOrEmpty()) put("agreement_no", agreeNumber)
                // Same order here: an extra "agreement_no" key replaces the agreement number.
                if (!extra.isNullOrEmpty()) extra.forEach { (k, v) -> put(k, v) }
            }.toString()
        }.getOrNull()
    }

    /**
     * 构建参数 JSON
     *
     * @param map 键值对
     * @return JSON字符串，失败返回null
     */
    fun buildExtraJson(map: Map<String, String>?): String? {
        if (map.isNullOrEmpty()) return null
        return runCatching {
            JSONObject().apply { map.forEach { (k, v) -> put(k, v) } }.toString()
        }.getOrNull()
    }
}
