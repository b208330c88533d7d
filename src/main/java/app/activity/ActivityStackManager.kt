/*
 * Keeps a stack of weak references to activities, newest on top, and finishes them one at a time,
 * by class, down to a given class, or all at once. easyPush adds entries; easyRemove and the
 * finish methods take them out, and the finish methods remove an entry before calling
 * Activity.finish. Searches skip entries whose reference has been cleared. easyRegister hands
 * lifecycleTracker to the application as its lifecycle callbacks. Most methods catch and ignore
 * any Throwable.
 */
package app.activity

import android.app.Activity
import android.app.Application
import app.log.Logger2
import java.lang.ref.WeakReference
import java.util.Stack

object ActivityStackManager {

    /**
     * Index 0 is the bottom and the last element is the top; get() on an entry returns null once
     * its activity has been collected.
     */
    val activityStack = Stack<WeakReference<Activity>>()
    val lifecycleTracker = ActivityLifecycleTracker()

    @JvmStatic
    fun easyPush(activity: Activity?) {
        if (activity != null) {
            try {
                activityStack.add(WeakReference(activity))
            } catch (ignored: Throwable) {
            }
        }
    }

    @JvmStatic
    fun easyRemove(activity: Activity?) {
        if (activity == null) {
            return
        }
        try {
            if (activityStack.isEmpty()) {
                return
            }
            // Scans from the bottom and removes only the first entry holding this activity;
            // cleared entries stay in place.
            for (i in activityStack.indices) {
                val entry = activityStack[i].get()
                if (entry != null && entry == activity) {
                    activityStack.removeAt(i)
                    break
                }
            }
        } catch (ignored: Throwable) {
        }
    }

    @JvmStatic
    @Synchronized
    fun easyFinishTop() {
        try {
            // lastOrNull covers an empty stack; activity is null then, or when the top reference
            // is cleared, and the log shows "null".
            val activity = activityStack.lastOrNull()?.get()
            Logger2.error("ActivityStackManager", activity.toString())
            activity?.finish()
        } catch (ignored: Throwable) {
        }
    }

    @JvmStatic
    fun easyGetTop(): Activity? {
        if (activityStack.isEmpty()) {
            return null
        }
        return activityStack.lastElement().get()
    }

    @JvmStatic
    fun easyFinishUntil(clazz: Class<out Activity>? = null) {
        if (clazz == null) {
            easyFinishTop()
            return
        }
        // Pops from the top until an activity of exactly clazz is on top, and that one stays: with
        // [A, B, C] and clazz A, C then B are finished and removed, leaving [A]. Each pass removes
        // the top entry, so with no match the stack empties and the loop ends.
        while (true) {
            val weakRef = activityStack.lastOrNull() ?: break
            val tmpActivity = weakRef.get()
            if (tmpActivity != null && tmpActivity.javaClass == clazz) {
                break
            }
            // A cleared reference is dropped, since finish(null) removes nothing.
            if (tmpActivity == null) activityStack.remove(weakRef) else finish(tmpActivity)
        }
    }

    @JvmStatic
    fun easyAnyInstance(clazz: Class<out Activity>? = null): Boolean {
        if (clazz == null) {
            return false
        }
        if (activityStack.isEmpty()) {
            return false
        }
        // Compares exact runtime classes, so an instance of a subclass of clazz does not count.
        for (i in activityStack.indices) {
            val activity = activityStack[i].get()
            if (activity != null) {
                if (activity.javaClass == clazz) {
                    return true
                }
            }
        }
        return false
    }

    @JvmStatic
    fun easyRegister(application: Application) {
        application.registerActivityLifecycleCallbacks(lifecycleTracker)
    }

    @JvmStatic
    @Synchronized
    fun finish(activity: Activity?) {
        if (activity == null) {
            return
        }
        try {
            if (activityStack.isEmpty()) {
                return
            }
            for (i in activityStack.indices) {
                val tmpActivity = activityStack[i].get()
                if (tmpActivity != null && tmpActivity == activity) {
                    activityStack.removeAt(i)
                    tmpActivity.finish()
                    break
                }
            }
        } catch (ignored: Throwable) {
        }
    }

    @JvmStatic
    @Synchronized
    fun finish(clazz: Class<out Activity>?) {
        if (clazz == null) {
            return
        }
        try {
            if (activityStack.isEmpty()) {
                return
            }
            // Only the lowest instance of exactly clazz is removed and finished; later instances
            // of the same class stay.
            for (i in activityStack.indices) {
                val activity = activityStack[i].get()
                if (activity != null && activity.javaClass == clazz) {
                    activityStack.removeAt(i)
                    activity.finish()
                    break
                }
            }
        } catch (ignored: Throwable) {
        }
    }

    @JvmStatic
    @Synchronized
    fun easyFinishAll() {
        try {
            // Runs top to bottom, so the newest activity is finished first.
            for (index in activityStack.indices.reversed()) {
                val entry = activityStack.getOrNull(index)?.get()
                if (entry != null) {
                    entry.finish()
                }
            }
        } catch (ignored: Throwable) {
        }
        // Sits outside the try, so the stack is emptied even when a finish call throws.
        activityStack.clear()
    }

}
