/*
 * Payment-state codes where several names share a value (1, 2 or 3), so value comparisons cannot
 * tell them apart.
 */
package pay.constants

object PayConstants {

    const val PAY_STATE_Z = 1

    const val PAY_STATE_X = 1

    const val PAY_STATE_P = 1

    const val PAY_STATE_A = 3

    const val PAY_STATE_M = 3

    const val PAY_STATE_F = 4

    const val PAY_STATE_L = 2

    const val PAY_STATE_Q = 2

    const val PAY_STATE_H = 2
}
