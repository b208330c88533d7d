/*
 * Makes a weighted random choice among ad policies, where each policy's probability is its weight
 * relative to the sum of all weights.
 */
package app.advertise.config

import app.log.Logger2
import com.zalnevan.videoss.advertise.config.objects.AdvertisePolicy
import java.util.Random

object AdvertisePolicyPicker {
    private val random = Random(System.currentTimeMillis())

    /**
     * 随机选择一个广告投放策略
     */
    fun pick(policys: List<AdvertisePolicy>?) : AdvertisePolicy? {
        try {
            if(policys.isNullOrEmpty()) {
                return null
            }

            var totalProbability = 0
            policys.forEach {
                totalProbability += it.probability
            }

            // Example: weights 30 and 70 give a total of 100, so draws 0–29 pick the first policy
            // and 30–99 the second. A total of zero or less makes nextInt throw, and the catch
            // turns that into null.
            val number = random.nextInt(totalProbability)
            Logger2.errorWithTag("dordenia", "random=${number} totalProbability=${totalProbability}")
            var cumulativeProbability = 0
            for (policy in policys) {
                cumulativeProbability += policy.probability
                if (number < cumulativeProbability) {
                    return policy
                }
            }
            return null
        } catch (e: Exception) {
            return null
        }
    }
}
