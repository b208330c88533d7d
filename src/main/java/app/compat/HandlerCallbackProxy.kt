/*
 * Acts as the callback of a Handler. It calls QueuedWorkFixer.clearPendingWork for five message
 * codes and then lets the handler process the message as usual.
 */
package app.compat

import android.os.Handler
import android.os.Message

/**
 * ActivityThread.mH 的回调代理: 在服务参数、停止服务、停止 Activity 与休眠消息前清掉
 * QueuedWork 中等待的任务, 再交回 mH 处理.
 */
class HandlerCallbackProxy : Handler.Callback {

    private companion object {
        const val STOP_ACTIVITY_SHOW = 103
        const val STOP_ACTIVITY_HIDE = 104
        const val SERVICE_ARGS = 115
        const val STOP_SERVICE = 116
        const val SLEEPING = 137
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            STOP_ACTIVITY_SHOW, STOP_ACTIVITY_HIDE, SERVICE_ARGS, STOP_SERVICE, SLEEPING -> QueuedWorkFixer.clearPendingWork()
        }
        // Returning false makes the Handler go on to its own handleMessage, so this proxy never
        // consumes a message.
        return false
    }
}
