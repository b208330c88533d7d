/*
 * Holds the VIP purchase screen state. It fetches products through VipRepository, then publishes
 * whether purchase is available together with the list, and remembers the server's default product
 * id. It also runs a repeating countdown whose length RedPacketConfig supplies. Coupons are read
 * once and matched to products by id. Call startCountDown to begin ticking; onCleared stops it.
 */
package app.vip3

import android.os.CountDownTimer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.coupon.CouponManager
import app.sdk.RedPacketConfig
import app.device.DeviceIdStore
import app.vip2.VipRepository
import app.vip4.VipManager

import com.zalnevan.videoss.module.coupon.objects.VideoCouponEntity
import com.zalnevan.videoss.module.ucenter.objects.VideoUserVIPInfo
import com.zalnevan.videoss.module.ucenter.objects.VideoVIPProduct
import com.zalnevan.videoss.module.ucenter.objects.VideoVIPProducts

import drama.remote.ResultCallback

import usercenter.AccountManager

class VipProductViewModel : ViewModel() {
    private val vipProductsLiveData = MutableLiveData<Pair<Boolean, List<VideoVIPProduct>?>>()
    /**
     * Read once when the ViewModel is created, so coupons that arrive later are not seen.
     */
    private val coupons: List<VideoCouponEntity>? = CouponManager.getCoupons()

    /**
     * Only a successful load sets this, so it is null until then.
     */
    private var selectedProductId: String? = null

    private var countDownTimer: CountDownTimer? = null
    private val countDownLiveData = MutableLiveData<Long>()

    private var countDownInterval: Long = 1000L

    /**
     * 查找对应商品的优惠券
     */
    fun findCouponByProductId(productId: String?): VideoCouponEntity? {
        if (productId.isNullOrEmpty()) return null

        if (coupons.isNullOrEmpty()) return null

        // The entity's productId is converted with toString before comparing, and the first match
        // wins.
        return coupons.find { it.productId.toString() == productId }
    }

    fun getSelectedProductId(): String? {
        return selectedProductId
    }

    /**
     * 获取vip信息
     */
    fun getVipInfo(): VideoUserVIPInfo? {
        return VipManager.getCurrentVipInfo()
    }

    /**
     * 开启倒计时
     */
    fun startCountDown(interval: Long = 1000) {
        // Cancelling first means only one timer runs when this is called again or restarted from
        // onFinish.
        countDownTimer?.cancel()

        this.countDownInterval = interval

        countDownTimer = object : CountDownTimer(RedPacketConfig.remainingMillis(), countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                // 在这里保存当前读秒事件的时间
                countDownLiveData.postValue(millisUntilFinished)
            }

            // Restarts with the same interval and a freshly read remaining time, so ticking
            // continues until onCleared.
            override fun onFinish() {
                // 在这里重新开启读秒事件
                startCountDown(countDownInterval)
            }
        }.start()
    }

    /**
     * 清除计时器资源
     */
    override fun onCleared() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    fun getCountDownLiveData(): LiveData<Long> {
        return countDownLiveData
    }

    /**
     * 加载VIP商品
     */
    fun loadVipProducts() {
        VipRepository.fetchVipProducts(
            AccountManager.getCurrentAccountId(),
            DeviceIdStore.getDeviceId(),
            object : ResultCallback<VideoVIPProducts> {
                override fun onSuccess(result: VideoVIPProducts) {
                    selectedProductId = result.defaultProductId
                    vipProductsLiveData.postValue(Pair(result.available, result.products))
                }

                override fun onError(code: Int, msg: String?) {
                    // The empty result is published only when no earlier value exists, so a list
                    // that was already shown stays.
                    if (vipProductsLiveData.value == null) {
                        // 发送空结果，表示没有可用的VIP产品
                        vipProductsLiveData.postValue(Pair(false, null))
                    }
                }
            })
    }

    fun getVipProductsLiveData(): LiveData<Pair<Boolean, List<VideoVIPProduct>?>> {
        return vipProductsLiveData
    }
}
