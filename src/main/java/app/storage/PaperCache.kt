/*
 * Stores objects by key in one PaperDB book; Paper.init must run before any read or write, and
 * storage failures are swallowed rather than thrown.
 */
package app.storage

import android.content.Context
import app.log.Logger2
import io.paperdb.Book
import io.paperdb.Paper

/**
 * CacheManager
 *
 */
object PaperCache {

    private const val defaultBook = "paper_db_objects"

    fun init(context: Context) {
        Paper.init(context)
    }

    @JvmStatic
    fun write(key: String, value: Any?) {
        // A null value deletes the key, so a later read returns the default.
        if (value != null) {
            runCatching { openBook().write(key, value) }
        } else {
            runCatching { openBook().delete(key) }
        }
    }

    @JvmStatic
    fun writeString(key: String, value: String?) {
        write(key, value)
    }

    @JvmStatic
    fun <T> read(key: String): T? {
        return readWithDefault<T>(key, default = null)
    }

    @JvmStatic
    fun readString(key: String, defaultValue: String? = null): String? {
        return readWithDefault(key, defaultValue)
    }

    @JvmStatic
    fun <T> readWithDefault(key: String, default: T?): T? {
        try {
            return openBook().read(key, default)
        } catch (e: Throwable) {
            Logger2.errorWithThrowable("CacheManager", e)
            // A value that fails to read is deleted, so later reads return the default instead of
            // failing again.
            runCatching { openBook().delete(key) }
        }
        return default
    }

    private fun openBook(name: String = defaultBook): Book {
        return Paper.book(name)
    }

}
