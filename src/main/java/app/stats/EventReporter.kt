package app.stats

import app.common.CommonConfig
import app.storage.SharedPrefs
import com.baidu.mobstat.StatService
import com.umeng.analytics.MobclickAgent
import app.log.Logger2
import statistic.api.StatisticFacade

object EventReporter {

    private const val REGISTER_EVENT_REPORTED: String = "sp_register_event_reported"

    /** Sends the event to the own statistics as a custom event. */
    fun trackCustomEvent(eventName: String?) {
        if (!eventName.isNullOrEmpty()) {
            StatisticFacade.trackCustomEvent(eventName)
        }
    }

    /**
     * An empty subEvent is treated like null, so the event is sent without a sub-value.
     */
    fun onUmengEvent(eventName: String, subEvent: String? = null) {
        val appContext = CommonConfig.getAppContext()
        if (!subEvent.isNullOrEmpty()) {
            MobclickAgent.onEvent(appContext, eventName, subEvent)
        } else {
            MobclickAgent.onEvent(appContext, eventName)
        }
    }

    fun onBaiduEvent(eventName: String, subEvent: String? = null) {
        StatService.onEvent(CommonConfig.getAppContext(), eventName, subEvent)
    }

    fun reportRegister(accountId: String?) {
        // The stored flag limits this to one report per install. It is set only after trackRegister,
        // so a failure in between lets the event be sent again.
        if (SharedPrefs.getBoolean(REGISTER_EVENT_REPORTED)) return

        val params = mutableMapOf<String, String>()
        if (!accountId.isNullOrEmpty()) {
            params["account_id"] = accountId
        }
        StatisticFacade.trackRegister(params)
        SharedPrefs.putBoolean(REGISTER_EVENT_REPORTED, true)
    }

    fun reportEvent(eventName: String?, subEvent: String? = null) {
        if (eventName.isNullOrEmpty()) return
        Logger2.d("STAT", "onEvent: $eventName, subEvent=$subEvent")

        // Any throwable from either SDK is swallowed. If the Umeng call throws, the Baidu event is
        // skipped.
        try {
            onUmengEvent(eventName, subEvent)
            onBaiduEvent(eventName, subEvent)
        } catch (ignore: Throwable) {
        }
    }
}
