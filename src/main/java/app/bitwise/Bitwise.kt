/*
 * Gives Byte and Short infix and, or and xor, plus inv. Each one widens its operands to Int,
 * applies the Int operation, then narrows back, which keeps only the low 8 or 16 bits.
 */
package app.bitwise


@SinceKotlin("1.1")
public inline infix fun Short.xorShort(other: Short): Short =
    this.toInt().xor(other.toInt()).toShort()

@SinceKotlin("1.1")
public inline infix fun Byte.orByte(other: Byte): Byte =
    this.toInt().or(other.toInt()).toByte()

/**
 * For example, 15 widens to 0x0000000F, inverts to 0xFFFFFFF0 and narrows to -16.
 */
@SinceKotlin("1.1")
public inline fun Byte.invByte(): Byte = this.toInt().inv().toByte()

@SinceKotlin("1.1")
public inline fun Short.invShort(): Short = this.toInt().inv().toShort()

@SinceKotlin("1.1")
public inline infix fun Short.orShort(other: Short): Short =
    this.toInt().or(other.toInt()).toShort()


@SinceKotlin("1.1")
public inline infix fun Byte.xorByte(other: Byte): Byte =
    this.toInt().xor(other.toInt()).toByte()

@SinceKotlin("1.1")
public inline infix fun Byte.andByte(other: Byte): Byte =
    this.toInt().and(other.toInt()).toByte()

@SinceKotlin("1.1")
public inline infix fun Short.andShort(other: Short): Short =
    this.toInt().and(other.toInt()).toShort()
