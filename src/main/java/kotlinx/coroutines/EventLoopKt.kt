package kotlinx.coroutines

internal fun w(): zx_2 {
    return p_2(Thread.currentThread())
}

/**
 * Asks the loop from [ma_2] for its [zx_2.wp] value, or returns [Long.MAX_VALUE] when there is no loop.
 */
@zi_2
public fun z(): Long {
    val eventLoop = ma_2.z.w()
    // With no loop this returns Long.MAX_VALUE rather than null.
    return eventLoop?.wp() ?: Long.MAX_VALUE
}
