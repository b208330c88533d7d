package com.dordenia.common.http.exception

enum class HttpExceptionType {
    /** 业务码非 0 等服务端返回的错误 */
    EX_INTERNAL_TYPE,
    /** HTTP 状态码错误 */
    EX_STD_HTTP_TYPE,
    /** 其他错误(网络等) */
    EX_UNKNOWN_TYPE
}
