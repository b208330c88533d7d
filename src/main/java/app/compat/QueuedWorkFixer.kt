/*
 * Uses reflection on QueuedWork and ActivityThread internals, and only below Android O; from O on
 * both public methods return without doing anything. clearPendingWork empties QueuedWork's static
 * queue of pending work finishers, which is looked up once and cached in pendingFinishers.
 * installHandlerCallback sets a HandlerCallbackProxy as the callback of the activity thread's
 * handler. The two calls share no state and may run in either order, and any reflection failure is
 * swallowed.
 */
package app.compat

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import java.lang.reflect.Field
import java.util.concurrent.ConcurrentLinkedQueue

object QueuedWorkFixer {

    private const val CLASS_ACTIVITY_THREAD = "android.app.ActivityThread"
    private const val CLASS_QUEUED_WORK = "android.app.QueuedWork"
    private const val METHOD_CURRENT_ACTIVITY_THREAD = "currentActivityThread"
    private const val FIELD_ACTIVITY_THREAD_HANDLER = "mH"
    private const val FIELD_PENDING_WORK_FINISHERS = "sPendingWorkFinishers"
    private const val FIELD_HANDLER_CALLBACK = "mCallback"

    /**
     * Holds the queue once it has been found. It stays null on O and up or after a failed lookup,
     * and clearPendingWork then does nothing.
     */
    private var pendingFinishers: ConcurrentLinkedQueue<*>? = null
    private var pendingFinishersInitialized = false

    // Looks up QueuedWork.sPendingWorkFinishers once by reflection (below Android O only).
    @SuppressLint("PrivateApi")
    private fun initPendingFinishers() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return
        }
        if (pendingFinishersInitialized) {
            return
        }
        try {
            val clazz: Class<*> = Class.forName(CLASS_QUEUED_WORK)
            val field: Field = clazz.getDeclaredField(FIELD_PENDING_WORK_FINISHERS)
            field.isAccessible = true
            // If the field holds some other type, this cast throws; the exception is caught and
            // pendingFinishers stays null.
            pendingFinishers = field.get(null) as ConcurrentLinkedQueue<*>
        } catch (ignored: Throwable) {

        }
        // Set even after a failed lookup, so a failure is never retried. On O and up the early
        // return leaves this flag false.
        pendingFinishersInitialized = true
    }

    fun clearPendingWork() {
        initPendingFinishers()
        pendingFinishers?.clear()
    }

    // Replaces the callback of ActivityThread's main handler with HandlerCallbackProxy.
    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    fun installHandlerCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return
        }
        try {
            val clazz: Class<*> = Class.forName(CLASS_ACTIVITY_THREAD)
            // currentActivityThread is a static method, hence invoke(null); mH is then read from
            // the object it returns.
            val currentActivityThread = clazz.getDeclaredMethod(METHOD_CURRENT_ACTIVITY_THREAD).invoke(null)
            val activityThreadHandlerField = clazz.getDeclaredField(FIELD_ACTIVITY_THREAD_HANDLER)
            activityThreadHandlerField.isAccessible = true
            val activityThreadHandler = activityThreadHandlerField.get(currentActivityThread) as Handler
            // mCallback is looked up on android.os.Handler itself, where it is declared, not on
            // the handler's runtime class.
            val mCallback = Handler::class.java.getDeclaredField(FIELD_HANDLER_CALLBACK)
            mCallback.isAccessible = true
            val proxyCallback = HandlerCallbackProxy()
            mCallback.set(activityThreadHandler, proxyCallback)
        } catch (ignored: Throwable) {

        }
    }

}
