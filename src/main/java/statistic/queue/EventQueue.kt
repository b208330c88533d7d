/*
 * Uploads stored statistic events on one background thread fed by a shared blocking queue. Callers
 * fill the queue from EventDatabase.queryEvents or with a single event, then call startWorker. Its
 * StatisticWorker takes items in order and reports each through StatHttpManager, deleting the
 * database row only on success. stopWorker puts a type -1 event at the tail, so the thread exits
 * after handling what was queued before it.
 */
package statistic.queue

import android.os.Process
import app.common.CommonConfig
import app.log.Logger2
import app.statistic.db.EventDatabase
import com.zalnevan.statistic.event.JBStatisticEvent
import com.dordenia.common.utils.NetworkUtils
import statistic.tracking.StatisticEventFactory
import statistic2.StatHttpManager
import java.util.Calendar
import java.util.concurrent.LinkedBlockingQueue

class EventQueue {

    private val queue = LinkedBlockingQueue<QueuedEvent>()

    private var worker: StatisticWorker? = null

    @Synchronized
    fun startWorker() {
        val worker = worker
        // A thread that is still alive is kept, so calling this repeatedly does not spawn extra
        // workers.
        if ((worker != null) && worker.isAlive) {
            return
        }
        this.worker = StatisticWorker(queue).apply { start() }
    }

    @Synchronized
    fun stopWorker() {
        this.worker?.enqueueStopSignal()
        // Clearing the reference lets the next startWorker create a fresh thread even while the
        // old one is still working toward the stop signal.
        this.worker = null
    }

    @Synchronized
    fun loadPendingEvents() {
        if (queue.isEmpty()) {
            val queuedEvents = EventDatabase.queryEvents(Calendar.getInstance())
            if (!queuedEvents.isNullOrEmpty()) {
                for (queuedEvent in queuedEvents) {
                    queue.put(QueuedEvent(queuedEvent))
                }
            }
        }
    }

    @Synchronized
    fun enqueue(event: JBStatisticEvent?) {
        // When the queue is empty the argument is not put; only rows from
        // EventDatabase.queryEvents are queued, and StatisticReporter saves the event to the
        // database before calling this.
        if (queue.isEmpty()) {
            val queuedEvents = EventDatabase.queryEvents(Calendar.getInstance())
            if (!queuedEvents.isNullOrEmpty()) {
                for (queuedEvent in queuedEvents) {
                    queue.put(QueuedEvent(queuedEvent))
                }
            }
        } else if (null != event) {
            queue.put(QueuedEvent(event))
        }
    }

    private class QueuedEvent(private val event: JBStatisticEvent) {

        private var sent = false

        fun markSent() {
            sent = true
        }

        fun send() {
            // Offline, the event leaves the queue without a retry, but its database row stays.
            if (!NetworkUtils.isNetworkConnected(CommonConfig.appContext)) {
                return
            }
            if (EventDatabase.canUpload(event.eventKey())) {
                if (StatHttpManager.reportEvent(event)) {
                    EventDatabase.deleteEvent(event)
                }
            }
        }

        // 类型为 -1 的事件用于通知上报线程退出
        fun isPoison(): Boolean {
            return event.type == -1
        }

        fun isSent(): Boolean {
            return sent
        }

    }

    private class StatisticWorker(private val queue: LinkedBlockingQueue<QueuedEvent>) : Thread() {

        override fun run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
            while (true) {
                try {
                    val event = queue.take()
                    if (event.isPoison()) {
                        break
                    } else if (event.isSent()) {
                        continue
                    }
                    event.send()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

        fun enqueueStopSignal() {
            try {
                queue.put(QueuedEvent(StatisticEventFactory.createShutdownEvent()))
            } catch (e: Throwable) {
                Logger2.errorWithThrowable("Utils.runSafety", e)
            }
        }

    }

}
