/*
 * Wraps SpAccessor for one preferences file chosen by name; the companion lazily creates a single
 * unnamed instance and each of its methods delegates to it, so callers use static-style calls such
 * as SP.getInt without holding an instance. The app context is read from CommonConfig when an
 * instance is built.
 */
package app.storage

import app.common.CommonConfig

/**
 * SharedPreferences操作类
 *
 */
class SharedPrefs(sharedPreferencesName: String? = null) {

    /**
     * Built from the optional name at construction; the companion's shared instance passes null
     * here.
     */
    private val prefs = SpAccessor(CommonConfig.appContext, sharedPreferencesName)

    /**
     * Named Accessor, so the companion can be referenced as SharedPrefs.Accessor as well as
     * through the accessor and SP properties.
     */
    companion object Accessor {

        /** The callers' names for this accessor. */
        val accessor: Accessor get() = this
        val SP: Accessor get() = this

        // Volatile so a thread that skips the lock still sees a fully built instance.
        @Volatile
        private var instance: SharedPrefs? = null

        private val prefsInstance: SharedPrefs
            get() = instance ?: synchronized(this) {
                instance ?: SharedPrefs().also { instance = it }
            }

        // contains and remove both answer false for a null key without reaching SpAccessor; the
        // put and get methods below forward null keys unchanged.
        fun contains(key: String?): Boolean {
            return (key != null) && prefsInstance.prefs.contains(key)
        }

        fun remove(key: String?): Boolean {
            return (key != null) && prefsInstance.prefs.remove(key)
        }

        fun putBoolean(key: String?, value: Boolean): Boolean {
            return prefsInstance.prefs.putBoolean(key, value)
        }

        fun getBoolean(key: String?, defaultValue: Boolean = false): Boolean {
            return prefsInstance.prefs.getBoolean(key, defaultValue)
        }

        fun putString(key: String?, value: String?): Boolean {
            return prefsInstance.prefs.putString(key, value)
        }

        fun getString(key: String?, defaultValue: String? = null): String? {
            return prefsInstance.prefs.getString(key, defaultValue)
        }

        fun putStringList(key: String?, value: List<String?>?): Boolean {
            return prefsInstance.prefs.putStringList(key, value)
        }

        fun getStringList(key: String?): List<String?>? {
            return prefsInstance.prefs.getStringList(key)
        }

        fun putStringArray(key: String?, value: Array<String?>?): Boolean {
            return prefsInstance.prefs.putStringArray(key, value)
        }

        fun getStringArray(key: String?): Array<String?>? {
            return prefsInstance.prefs.getStringArray(key)
        }

        fun putInt(key: String?, value: Int): Boolean {
            return prefsInstance.prefs.putInt(key, value)
        }

        fun getInt(key: String?, defaultValue: Int = 0): Int {
            return prefsInstance.prefs.getInt(key, defaultValue)
        }

        fun putIntList(key: String?, value: List<Int>?): Boolean {
            return prefsInstance.prefs.putIntList(key, value)
        }

        fun getIntList(key: String?): List<Int>? {
            return prefsInstance.prefs.getIntList(key)
        }

        fun putIntArray(key: String?, value: IntArray?): Boolean {
            return prefsInstance.prefs.putIntArray(key, value)
        }

        fun getIntArray(key: String?): IntArray? {
            return prefsInstance.prefs.getIntArray(key)
        }

        fun putLong(key: String?, value: Long): Boolean {
            return prefsInstance.prefs.putLong(key, value)
        }

        fun getLong(key: String?, defaultValue: Long = 0): Long {
            return prefsInstance.prefs.getLong(key, defaultValue)
        }

        fun putFloat(key: String?, value: Float): Boolean {
            return prefsInstance.prefs.putFloat(key, value)
        }

        fun getFloat(key: String?, defaultValue: Float = 0F): Float {
            return prefsInstance.prefs.getFloat(key, defaultValue)
        }

    }
}
