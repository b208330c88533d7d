/*
 * Caches payment orders per request in a map that is loaded from PaperCache on first access and
 * written back whole after each change. A key built from the request's fields ties a later
 * identical request to its stored order: put stores the order, find reuses it and remove drops it.
 * Expired orders are purged on put, and find removes a stale or missing entry. hasPendingOrder
 * scans the keys by account prefix.
 */
package pay.order.storage

import app.pay.center.PayRequest
import app.storage.PaperCache
import com.zalnevan.pay.objects.JBPayOrder

object PayOrderStorage {
	
	// 订单缓存25分钟
	const val TIMEOUT_MS = 25L * 60L * 1000L
	private val orders = mutableMapOf<String, JBPayOrder>()
	private const val STORAGE_KEY = "jb_pay_order_storage_key"
	
	init {
		restore()
	}
	
	private fun save() {
		PaperCache.write(STORAGE_KEY, orders)
	}
	
	private fun removeExpired() {
		val iterator = orders.entries.iterator()
		while (iterator.hasNext()) {
			val entity = iterator.next()
			val order = entity.value
			if(order.isExpired) {
				iterator.remove()
			}
		}
	}
	
	private fun restore() {
		val value: Map<String, JBPayOrder>? = (PaperCache.read(STORAGE_KEY) as Map<String, JBPayOrder>?)
		// A missing or empty stored map leaves the in-memory map untouched.
		if (value.isNullOrEmpty()) return
		orders.clear()
		orders.putAll(value)
	}
	
	fun clear() {
		orders.clear()
		save()
	}
	
	/**
	 * Joins fields with underscores and skips an empty accountId or a channel of 0, so accountId a1, no
	 * channel, gives "order_a1_" then the rest.
	 */
	private fun key(request: PayRequest): String {
		return StringBuilder().run {
			append("order")
			if (!request.accountId.isNullOrEmpty()) {
				append("_").append(request.accountId)
			}
			if (request.channel > 0) {
				append("_").append(request.channel)
			}
			append("_").append(request.productId)
			append("_").append(request.payType)
			append("_").append(request.price)
			append("_").append(request.amount)
			toString()
		}
	}
	
	/**
	 * 把订单参数及订单一起存入本地
	 */
	fun put(request: PayRequest?, unifiedOrder: JBPayOrder?) {
		// Invalid requests and expired orders are not stored, and nothing is saved.
		if (request == null || !request.isValid) {
			return
		}
		if (unifiedOrder == null || unifiedOrder.isExpired) {
			return
		}
		val key = key(request)
		orders[key] = unifiedOrder
		// 顺便把超时订单删除
		removeExpired()
		save()
	}
	
	/**
	 * 根据内存中保存的订单参数及订单，匹配当前支付请求，获取一个未过期的订单缓存
	 */
	fun find(request: PayRequest?): JBPayOrder? {
		if (request == null || !request.isValid) {
			return null
		}
		val key = key(request)
		var order = orders[key]
		// A key with no entry also goes through removal and a save, so each miss rewrites the
		// cache.
		if (order == null || order.isExpired) {
			orders.remove(key)
			order = null
			save()
		}
		return order
	}
	
	/**
	 * 移除当前支付请求对应的订单缓存
	 */
	fun remove(request: PayRequest?): JBPayOrder? {
		if (request == null || !request.isValid) {
			return null
		}
		var order: JBPayOrder? = null
		val key = key(request)
		// The cache is saved only when an entry was actually removed.
		order = orders.remove(key)
		if(order != null) {
			save()
		}
		return order
	}
	
	/**
	 * 检查指定账户是否有未过期的订单
	 * @param accountId 账户ID
	 * @return 如果有未过期的订单返回true，否则返回false
	 */
	fun hasPendingOrder(accountId: String?): Boolean {
		if (accountId.isNullOrEmpty()) {
			return false
		}
		
		val iterator = orders.entries.iterator()
		while (iterator.hasNext()) {
			val entry = iterator.next()
			val key = entry.key
			val order = entry.value
			// 检查订单key是否以指定的accountId开头且订单未过期
			if (key.startsWith("order_${accountId}_") && !order.isExpired) {
				return true
			}
		}
		return false
	}
	
}
