/*
 * A single entry point for analytics. init hands the Application to JBStatisticInit. Each track
 * method builds an event with StatisticEventFactory and passes it straight to
 * StatisticReporter.report. OAID reads and writes go to StatisticDeviceManager.
 */
package statistic.api

import android.app.Application
import com.zalnevan.statistic.init.JBStatisticInit
import statistic.StatisticDeviceManager
import statistic.queue.StatisticReporter
import statistic.tracking.StatisticEventFactory

object StatisticFacade {

    fun init(application: Application) {
        JBStatisticInit.init(application)
    }

    fun trackCustomEvent(eventId: String, extra: Map<String, String>? = null) {
        // The timestamp is taken when the method is called. Only custom events get an explicit
        // time here.
        val currentTimeMillis = System.currentTimeMillis()
        val target = StatisticEventFactory.createCustomEvent(eventId, currentTimeMillis, extra)
        StatisticReporter.report(target)
    }

    /**
     * agreeNumber may be null; it is passed to the factory unchanged, as are the order numbers
     * below.
     */
    fun trackAgreement(agreeNumber: String?, extra: Map<String, String>? = null) {
        val target = StatisticEventFactory.createCreateAgreeEvent(agreeNumber, extra)
        StatisticReporter.report(target)
    }

    fun trackSignAgree(agreeNumber: String?, extra: Map<String, String>? = null) {
        val target = StatisticEventFactory.createSignAgreeEvent(agreeNumber, extra)
        StatisticReporter.report(target)
    }

    fun trackOrder(orderNumber: String?, extra: Map<String, String>? = null) {
        val target = StatisticEventFactory.createCreateOrderEvent(orderNumber, extra)
        StatisticReporter.report(target)
    }

    fun trackPaid(orderNumber: String?, extra: Map<String, String>? = null) {
        val target = StatisticEventFactory.createPaidEvent(orderNumber, extra)
        StatisticReporter.report(target)
    }

    fun trackRegister(extra: Map<String, String>? = null) {
        val target = StatisticEventFactory.createRegisterEvent(extra)
        StatisticReporter.report(target)
    }

    fun getOaid(): String? = StatisticDeviceManager.getOaid()

    fun setOaid(oaid: String?) {
        // A null or empty OAID returns early, so any OAID stored earlier is kept.
        if (oaid.isNullOrEmpty()) {
            return
        }
        StatisticDeviceManager.setOaid(oaid)
    }
}
