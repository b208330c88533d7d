/*
 * Application-wide lifecycle callbacks that keep ActivityStackManager in step with live activities
 * and log each callback as the activity's simple class name plus the callback name. They take
 * effect only once registered on the Application.
 */
package app.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.log.Logger2

/**
 * 记录 Activity 栈并把每个生命周期回调写入日志文件.
 */
class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

    private fun log(activity: Activity, action: String) =
        Logger2.logActivityLifecycle(activity.javaClass.simpleName, action)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The activity is pushed at creation and removed only at destroy, so a stopped activity in
        // the back stack stays tracked.
        ActivityStackManager.easyPush(activity)
        log(activity, "onCreate")
    }

    override fun onActivityStarted(activity: Activity) = log(activity, "onStart")

    override fun onActivityResumed(activity: Activity) = log(activity, "onResume")

    override fun onActivityPaused(activity: Activity) = log(activity, "onPause")

    override fun onActivityStopped(activity: Activity) = log(activity, "onStop")

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = log(activity, "onSaveInstanceState")

    override fun onActivityDestroyed(activity: Activity) {
        ActivityStackManager.easyRemove(activity)
        log(activity, "onDestroy")
    }
}
