/*
 * Three compile-time order codes: pending is 0, paid 1, refunded 2.
 */
package app.pay.center

object PayOrderStatus {
    const val ORDER_PENDING = 0
    const val ORDER_PAID = 1
    const val ORDER_REFUNDED = 2
}
