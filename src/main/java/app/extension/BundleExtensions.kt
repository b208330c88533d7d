/*
 * Stores enums in a Bundle as their name strings and reads them back.
 */
package app.extension

import android.os.Bundle

/**
 * 取出枚举的值，没有时返回默认值
 */
inline fun <reified T : Enum<T>> Bundle.getEnumOrDefault(key: String, default: T): T {
    // A stored name matching no constant of T makes enumValueOf throw.
    return getString(key)?.let { enumValueOf<T>(it) } ?: default
}

/**
 * 放入枚举的值
 */
fun Bundle.putEnum(key: String, enum: Enum<*>) {
    putString(key, enum.name)
}
