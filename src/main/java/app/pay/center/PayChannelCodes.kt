/*
 * Eight compile-time integer codes, 0 through 7, each equal to its own suffix.
 */
package app.pay.center

object PayChannelCodes {
    const val CHANNEL_0 = 0

    const val CHANNEL_1 = 1

    const val CHANNEL_2 = 2

    const val CHANNEL_3 = 3

    const val CHANNEL_4 = 4

    const val CHANNEL_5 = 5

    const val CHANNEL_6 = 6

    const val CHANNEL_7 = 7
}
