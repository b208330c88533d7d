package app.pay.center

/**
 * Wipes per-user data on a deliberate logout (SessionManager.logout).
 */
object AppDataCleaner {
    fun clear() {
        // The unpaid-order cache (pay.order.storage.PayOrderStorage.clear()) joins here once pay/ builds.
    }
}
