/*
 * Three compile-time status codes: none is 0, success 1, failed 2.
 */
package app.pay.center

object PayResultCodes {
    const val STATUS_NONE = 0

    const val STATUS_SUCCESS = 1

    const val STATUS_FAILED = 2
}
