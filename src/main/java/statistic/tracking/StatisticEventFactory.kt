/*
 * Builds JBStatisticEvent instances, each with a fresh id and a numeric type: 0 for activation, -1
 * for shutdown, 2 for the generic events RetentionTracker sends, and 1 for register, custom,
 * agreement and order events. Events of type 1 carry an extra string that JsonParamsBuilder makes
 * from the caller's map and, where given, an agreement or order number. Most methods stamp the
 * current time; createActiveEvent and createCustomEvent take the time from the caller.
 */
package statistic.tracking

import app.statistic.JsonParamsBuilder
import com.zalnevan.statistic.event.JBStatisticEvent
import kotlin.random.Random

object StatisticEventFactory {

    /**
     * Seeded once with the clock when the object is first initialised; only generateId draws from
     * it.
     */
    private val random = Random(System.currentTimeMillis())

    private const val registerEvent = "register"
    private const val activeEvent = "active"
    private const val shutdownEvent = "shutdown"

    private const val createAgreeEvent = "create_agree"
    private const val signAgreeEvent = "sign_agree"
    private const val createOrderEvent = "create_order"
    private const val paidEvent = "paid"

    /**
     * Millisecond timestamp followed by the random part padded to four digits.
     */
    private const val idFormat = "%d%04d"

    private fun generateId(): String {
        val ts = System.currentTimeMillis()
        // nextInt(10000) gives 0 to 9999, so the suffix is always exactly four digits: ts 123 and
        // r 45 give "1230045".
        val r = random.nextInt(10000)
        return String.format(idFormat, ts, r)
    }

    fun createEvent(eventName: String): JBStatisticEvent {
        val id = generateId()
        val eventTime = System.currentTimeMillis()
        // Type 2 with no extra payload; RetentionTracker sends its retention names through here.
        return JBStatisticEvent(id, 2, eventTime, eventName)
    }

    fun createCustomEvent(
        eventName: String,
        eventTime: Long,
        params: Map<String, String>?
    ): JBStatisticEvent {
        val id = generateId()
        // params may be null and is handed to buildExtraJson as is.
        val extra = JsonParamsBuilder.buildExtraJson(params)
        return JBStatisticEvent(id, 1, eventTime, eventName, extra)
    }

    /**
     * 注册事件
     * */
    fun createRegisterEvent(params: Map<String, String>?): JBStatisticEvent {
        val id = generateId()
        val eventTime = System.currentTimeMillis()
        val extra = JsonParamsBuilder.buildExtraJson(params)
        return JBStatisticEvent(id, 1, eventTime, registerEvent, extra)
    }

    /**
     * 激活事件
     * */
    fun createActiveEvent(eventTime: Long): JBStatisticEvent {
        val id = generateId()
        // Type 0 is the one ActiveEventLimiter throttles, and the time comes from the caller
        // rather than the clock.
        return JBStatisticEvent(id, 0, eventTime, activeEvent)
    }

    /**
     * 关闭事件
     * */
    fun createShutdownEvent(): JBStatisticEvent {
        val id = generateId()
        val eventTime = System.currentTimeMillis()
        // Type -1 is not 0, so ActiveEventLimiter lets shutdown events through without counting
        // them.
        return JBStatisticEvent(id, -1, eventTime, shutdownEvent)
    }


    /**
     * 创建协议事件
     * */
    fun createCreateAgreeEvent(
        agreeNumber: String?,
        params: Map<String, String>?
    ): JBStatisticEvent {
        val id = generateId()
        val eventTime = System.currentTimeMillis()
        val extra = JsonParamsBuilder.buildAgreementJson(agreeNumber, params)
        return JBStatisticEvent(id, 1, eventTime, createAgreeEvent, extra)
    }

    /**
     * 签署协议事件
     * */
    fun createSignAgreeEvent(
        agreeNumber: String?,
        params: Map<String, String>?
    ): JBStatisticEvent {
        val id = generateId()
        val eventTime = System.currentTimeMillis()
        val extra = JsonParamsBuilder.buildAgreementJson(agreeNumber, params)
        return JBStatisticEvent(id, 1, eventTime, signAgreeEvent, extra)
    }

    /**
     * 创建订单事件
     * */
    fun createCreateOrderEvent(
        orderNumber: String?,
        params: Map<String, String>?
    ): JBStatisticEvent {
        val id = generateId()
        val eventTime = System.currentTimeMillis()
        val extra = JsonParamsBuilder.buildOrderParams(orderNumber, params)
        return JBStatisticEvent(id, 1, eventTime, createOrderEvent, extra)
    }


    /**
     * 支付订单事件
     * */
    fun createPaidEvent(
        orderNumber: String?,
        params: Map<String, String>?
    ): JBStatisticEvent {
        val id = generateId()
        val eventTime = System.currentTimeMillis()
        val extra = JsonParamsBuilder.buildOrderJson(orderNumber, params)
        return JBStatisticEvent(id, 1, eventTime, paidEvent, extra)
    }

}
