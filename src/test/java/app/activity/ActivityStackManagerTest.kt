/*
 * Checks that finishing down to a screen class removes a cleared weak reference left on top of the
 * stack.
 */
package app.activity

import android.app.Activity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.ref.WeakReference
import kotlin.concurrent.thread

class ActivityStackManagerTest {

    @Test
    fun finishingUntilAScreenDropsAClearedEntryOnTop() {
        ActivityStackManager.activityStack.add(WeakReference<Activity>(null))
        // Runs on a daemon thread with a five-second join, so a loop that never ends fails the
        // isAlive check instead of hanging.
        val finishing = thread(isDaemon = true) { ActivityStackManager.easyFinishUntil(Activity::class.java) }
        finishing.join(5_000)
        assertFalse(finishing.isAlive)
        assertTrue(ActivityStackManager.activityStack.isEmpty())
    }
}
