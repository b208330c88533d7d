/*
 * Entry point for statistic events: each event that ActiveEventLimiter accepts is saved to
 * EventDatabase, then queued on one shared EventQueue once a device id exists. Without a device
 * id, a callback registered with StatisticDeviceManager does the queueing and starts the worker
 * when it is called with true.
 */
package statistic.queue

import app.statistic.db.EventDatabase
import com.zalnevan.statistic.event.JBStatisticEvent
import statistic.BooleanCallback
import statistic.StatisticDeviceManager
import statistic.tracking.ActiveEventLimiter

object StatisticReporter {

    private val uploader = EventQueue()

    fun ensureUploading() {
        val deviceId = StatisticDeviceManager.getDeviceId()
        // With no device id yet, stored events wait until the callback gets true, then are loaded
        // from the database.
        if (deviceId.isNullOrEmpty()) {
            StatisticDeviceManager.addCallback(FlushCallback())
        } else {
            uploader.startWorker()
        }
    }

    fun stopUploading() {
        uploader.stopWorker()
    }

    fun report(event: JBStatisticEvent?) {
        // 判断事件是否需要记录
        if (!ActiveEventLimiter.shouldRecordEvent(event)) {
            return
        }
        // 事件写入本地数据库
        EventDatabase.saveEvent(event)
        // 尝试通过接口上报统计数据
        val deviceId = StatisticDeviceManager.getDeviceId()
        // Saving before this check keeps the event stored even if the device id never arrives.
        if (deviceId.isNullOrEmpty()) {
            StatisticDeviceManager.addCallback(ReportAndFlushCallback(event))
        } else {
            // 入队并启动上报线程
            uploader.enqueue(event)
            uploader.startWorker()
        }
    }

    private class ReportAndFlushCallback(private val event: JBStatisticEvent?) : BooleanCallback {

        override fun onResult(value: Boolean) {
            if (value) {
                // 上报本地事件
                uploader.enqueue(event)
                uploader.startWorker()
            }
        }

    }

    private class FlushCallback : BooleanCallback {

        override fun onResult(value: Boolean) {
            if (value) {
                // 上报离线事件
                uploader.loadPendingEvents()
                uploader.startWorker()
            }
        }

    }

}
