package com.zalnevan.statistic.init

import android.app.Application
import app.statistic.db.EventDatabase
import statistic.queue.StatisticReporter
import statistic.tracking.RetentionTracker
import statistic.tracking.StatisticEventFactory

object JBStatisticInit {

    /**
     * Opens the event store, sends pending events and reports this launch (active, retention).
     */
    fun init(application: Application) {
        EventDatabase.init(application)
        StatisticReporter.ensureUploading()
        StatisticReporter.report(StatisticEventFactory.createActiveEvent(System.currentTimeMillis()))
        RetentionTracker.reportRetention()
    }
}
