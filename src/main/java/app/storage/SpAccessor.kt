/*
 * Wraps one SharedPreferences file with typed getters and setters. Every write goes through edit,
 * which commits synchronously and returns whether it succeeded. Lists and arrays are stored as
 * JSON array text under a string key and parsed back by readArray, which returns null for a
 * missing key or any parse failure. The array methods convert to and from the list methods, so
 * both forms share one stored format.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray

/**
 * SharedPreferences 读写封装; name 为空时使用默认文件. 列表与数组以 JSON 文本保存.
 */
class SpAccessor(context: Context, name: String?) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(name ?: "${context.packageName}_preferences", Context.MODE_PRIVATE)

    fun contains(key: String): Boolean = prefs.contains(key)

    fun remove(key: String): Boolean = prefs.edit().remove(key).commit()

    private fun edit(block: SharedPreferences.Editor.() -> Unit): Boolean {
        val editor = prefs.edit()
        editor.block()
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded, unlike apply.
        return editor.commit()
    }

    fun putBoolean(key: String?, value: Boolean) = edit { putBoolean(key, value) }

    fun getBoolean(key: String?, defaultValue: Boolean) = prefs.getBoolean(key, defaultValue)

    fun putString(key: String?, value: String?) = edit { putString(key, value) }

    fun getString(key: String?, defaultValue: String?): String? = prefs.getString(key, defaultValue)

    fun putInt(key: String?, value: Int) = edit { putInt(key, value) }

    fun getInt(key: String?, defaultValue: Int) = prefs.getInt(key, defaultValue)

    fun putLong(key: String?, value: Long) = edit { putLong(key, value) }

    fun getLong(key: String?, defaultValue: Long) = prefs.getLong(key, defaultValue)

    fun putFloat(key: String?, value: Float) = edit { putFloat(key, value) }

    fun getFloat(key: String?, defaultValue: Float) = prefs.getFloat(key, defaultValue)

    /**
     * A null list passes null to putString, which removes the key.
     */
    fun putStringList(key: String?, value: List<String?>?) = putString(key, value?.let { JSONArray(it).toString() })

    /**
     * The isNull check is needed because getString on a JSON null returns the text null. For
     * example, ["a",null] reads back as a and a real null.
     */
    fun getStringList(key: String?): List<String?>? = readArray(key) { array, i -> if (array.isNull(i)) null else array.getString(i) }

    fun putStringArray(key: String?, value: Array<String?>?) = putStringList(key, value?.toList())

    fun getStringArray(key: String?): Array<String?>? = getStringList(key)?.toTypedArray()

    fun putIntList(key: String?, value: List<Int>?) = putString(key, value?.let { JSONArray(it).toString() })

    /**
     * A non-numeric element makes getInt throw, and runCatching then turns the whole result into
     * null rather than a partial list.
     */
    fun getIntList(key: String?): List<Int>? = readArray(key) { array, i -> array.getInt(i) }

    fun putIntArray(key: String?, value: IntArray?) = putIntList(key, value?.toList())

    fun getIntArray(key: String?): IntArray? = getIntList(key)?.toIntArray()

    private fun <T> readArray(key: String?, item: (JSONArray, Int) -> T): List<T>? {
        // A missing key returns null before any parsing.
        val text = prefs.getString(key, null) ?: return null
        return runCatching {
            val array = JSONArray(text)
            List(array.length()) { item(array, it) }
        }.getOrNull()
    }
}
