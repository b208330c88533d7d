/*
 * Runs the VIP purchase page. initViews wires the product grid, the privilege and praise lists,
 * the channel buttons and the pay button, then initData observes VipProductViewModel for products
 * and the coupon countdown, and VipManager for membership, before starting both loads. The shown
 * price is recomputed on every selection change and countdown tick from the selected product, the
 * trial rule and the unused, unexpired coupon for that product. startPay hands a PayRequest to an
 * executor picked by payChannel. Leaving with an order placed but unpaid shows a retention dialog
 * instead of closing.
 */
package com.zalnevan.videoss.module.uservip

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.VipBannerAdapter
import app.binding.HomeLayoutBinding
import app.coupon.CouponManager
import app.device.DeviceIdStore
import app.pay.center.PayCallback
import app.pay.center.PayRequest
import app.pay.executor.BasePayExecutor
import app.sdk.CustomerServiceHelper
import app.sdk.VipBannerRepository
import app.vip.PraiseAdapter
import app.vip.PrivilegeAdapter
import app.vip.VipProductAdapter
import app.vip3.VipProductViewModel
import app.vip4.VipManager
import app.dorrorex.DorrorexPayment
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.AppUtils
import com.dordenia.common.utils.ToastUtils
import com.zalnevan.videoss.R
import com.zalnevan.videoss.home.VideoHomeActivity
import com.zalnevan.videoss.home.widget.VideoNotPayOrderDialog
import com.zalnevan.videoss.module.coupon.objects.VideoCouponEntity
import com.zalnevan.videoss.module.ucenter.objects.VideoVIPProduct
import listener.DebouncedClickListener
import pay.order.storage.PayOrderStorage
import pay.wechat.WeChatPayTask
import payment.AlipayPayment
import usercenter.AccountManager
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 会员开通页: 商品, 红包倒计时与最优红包, 支付方式, 支付结果; 有未支付订单时返回弹出挽留弹窗.
 */
class VideoVipChargeActivity : KiiBaseActivity<HomeLayoutBinding>() {

    /**
     * Passed to VipManager.requestRefresh after a successful payment.
     */
    private var from: String? = null
    /**
     * 0 when the page opens without a coupon; it is read once, to preselect that coupon's product.
     */
    private var couponId = 0
    private lateinit var viewModel: VipProductViewModel
    private lateinit var productAdapter: VipProductAdapter
    /**
     * Starts as WeChat and is replaced only by selectChannel; startPay reads it both to pick the
     * executor and to fill the request.
     */
    private var payChannel = CHANNEL_WECHAT
    /**
     * Executor of the last payment started. It is cleared on success and when the retention dialog
     * opens, and onBackPressed checks it for an outstanding order.
     */
    private var payExecutor: BasePayExecutor? = null
    /**
     * Milliseconds left on the coupon countdown, set by each view model tick and shown only when a
     * coupon applies.
     */
    private var leftTime = 0L
    /**
     * Fixed in initViews from the membership state at that moment; it decides both the trial
     * display and payPrice.
     */
    private var showTrial = false
    /**
     * Pads to two digits, so 5 minutes formats as 05.
     */
    private val timeFormat = DecimalFormat("00")

    override fun createViewBinding(inflater: LayoutInflater): HomeLayoutBinding = HomeLayoutBinding.inflate(inflater)

    override fun getStatusBarView(): View = binding.statusView

    override fun isLightStatusBar(): Boolean = true

    override fun parseArguments(bundle: Bundle?) {
        from = bundle?.getString(EXTRA_FROM)
        // getInt gives 0 when the extra is missing.
        couponId = bundle?.getInt(EXTRA_COUPON_ID) ?: 0
    }

    override fun initViews() {
        binding.alphaImage.setOnClickListener(click { onBackPressed() })
        findViewById<View>(R.id.vip_charge_title_contact)!!.setOnClickListener(click {
            CustomerServiceHelper.showJumpWechatServerConfirmDialog(this, supportFragmentManager)
        })
        val bannerAdapter = VipBannerAdapter()
        bannerAdapter.setBanners(VipBannerRepository.getBanners())
        binding.bannerView.setBannerAdapter(bannerAdapter)

        productAdapter = VipProductAdapter(this)
        // 试用价只对非会员展示
        showTrial = !VipManager.isVipUser()
        productAdapter.setShowTrial(showTrial)
        productAdapter.setListener(object : VipProductAdapter.OnProductSelectListener {
            override fun onProductSelected(product: VideoVIPProduct?) = refreshPriceViews()
            // Every product may be selected.
            override fun canSelect(product: VideoVIPProduct?): Boolean = true
        })
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        binding.recyclerView.adapter = productAdapter
        setupList(R.id.vip_charge_privilege_view, PrivilegeAdapter(this))
        setupList(R.id.vip_charge_praise_view, PraiseAdapter(this))

        binding.wechatLayout.setOnClickListener(click { selectChannel(CHANNEL_WECHAT) })
        binding.alipayLayout.setOnClickListener(click { selectChannel(CHANNEL_ALIPAY) })
        findViewById<View>(R.id.vip_charge_pay_method_ipaynow)!!.setOnClickListener(click { selectChannel(CHANNEL_IPAYNOW) })
        // Applies the default channel before any click, so the channel views match payChannel from
        // the start.
        selectChannel(CHANNEL_WECHAT)
        binding.alphaLayout.setOnClickListener(click { startPay() })
        // Fills the membership text before VipManager's live data first delivers.
        refreshVipViews()
    }

    override fun initData() {
        viewModel = ViewModelProvider(this)[VipProductViewModel::class.java]
        // The pair carries the available flag first and the product list second.
        viewModel.getVipProductsLiveData().observe(this) { onProductsLoaded(it.first, it.second) }
        // Each tick stores the remaining time and redraws the price views, so the countdown in the
        // coupon line moves with it.
        viewModel.getCountDownLiveData().observe(this) {
            leftTime = it
            refreshPriceViews()
        }
        VipManager.getVipInfoLiveData().observe(this) { refreshVipViews() }
        viewModel.loadVipProducts()
        viewModel.startCountDown()
    }

    private fun setupList(id: Int, listAdapter: RecyclerView.Adapter<*>) {
        findViewById<RecyclerView>(id)!!.apply {
            layoutManager = LinearLayoutManager(this@VideoVipChargeActivity)
            this.adapter = listAdapter
        }
    }

    private fun onProductsLoaded(available: Boolean, products: List<VideoVIPProduct>?) {
        binding.loadingView.visibility = View.GONE
        // An empty or missing list shows the empty view and leaves the grid and the pay button as
        // they were.
        if (products.isNullOrEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
            return
        }
        binding.emptyView.visibility = View.GONE
        // An unavailable list still shows its products but disables the pay button.
        binding.alphaLayout.isEnabled = available
        productAdapter.setData(products.toMutableList())
        // 从红包进入时选中红包对应的商品, 否则选中服务端默认商品, 都没有时选试用商品.
        val couponProductId = CouponManager.getCoupons()?.find { it.getCouponId() == couponId }?.productId?.toString()
        // When a coupon product id exists, the server default is ignored even if that product is
        // missing from the list; position is then -1 and the trial product is selected.
        val position = products.indexOfFirst { it.id == (couponProductId ?: viewModel.getSelectedProductId()) }
        if (position >= 0) productAdapter.selectPosition(position) else productAdapter.selectTrialProduct()
        refreshPriceViews()
    }

    /**
     * Marks exactly one of the three channel views selected; any other value is still stored but
     * deselects all three.
     */
    private fun selectChannel(channel: Int) {
        payChannel = channel
        binding.wechatLayout.isSelected = channel == CHANNEL_WECHAT
        binding.alipayLayout.isSelected = channel == CHANNEL_ALIPAY
        findViewById<View>(R.id.vip_charge_pay_method_ipaynow)!!.isSelected = channel == CHANNEL_IPAYNOW
    }

    /** 选中商品可用的红包(未使用, 未过期). */
    private fun currentCoupon(): VideoCouponEntity? =
        viewModel.findCouponByProductId(productAdapter.selectedProduct?.id)?.takeUnless { it.isUsed || it.isExpired }

    /**
     * The trial price applies only when trial prices are shown and g() is 1, so a non-member
     * picking a product with trial 1 pays t(); otherwise q().
     */
    private fun payPrice(product: VideoVIPProduct): Float =
        if (showTrial && product.g() == 1) product.t() else product.q()

    @SuppressLint("SetTextI18n")
    private fun refreshPriceViews() {
        val product = productAdapter.selectedProduct ?: return
        val coupon = currentCoupon()
        // The coupon value is subtracted and the result floored at 0.01, so a price of 9.9 with a
        // coupon of 10 shows 0.01; with no coupon the full price shows.
        val price = maxOf(payPrice(product) - (coupon?.value ?: 0f), 0.01f)
        binding.priceText.text = "¥${productAdapter.formatPrice(price)} 立即开通"
        if (coupon == null) {
            binding.descText.visibility = View.GONE
            return
        }
        binding.descText.visibility = View.VISIBLE
        binding.descText.text = "红包立减${productAdapter.formatPrice(coupon.value)}元 ${formatLeftTime(leftTime)}"
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, so 3,725,000 ms gives 01:02:05. Hours
     * are not capped at 24, so 100 hours shows as 100.
     */
    private fun formatLeftTime(time: Long): String {
        val hour = time / (60 * 60 * 1000)
        val minute = (time % (60 * 60 * 1000)) / (60 * 1000)
        val second = (time % (60 * 1000)) / 1000
        return "${timeFormat.format(hour)}:${timeFormat.format(minute)}:${timeFormat.format(second)}"
    }

    @SuppressLint("SetTextI18n")
    private fun refreshVipViews() {
        val info = VipManager.getCurrentVipInfo()
        // Order matters: missing info or a non-VIP shows the default title before expiry is
        // checked, and the expired flag wins over permanent.
        binding.vipDaysText.text = when {
            info == null || !info.isVip() -> getString(R.string.vip_charge_title_string)
            info.isExpired() -> "会员已过期"
            info.isPermanent() -> "超级会员永久有效"
            else -> "会员有效期至 " + SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(info.expireTime))
        }
    }

    private fun startPay() {
        val product = productAdapter.selectedProduct ?: return
        val coupon = currentCoupon()
        // Carries account, device id, channel, product id, u() as the type, the payPrice amount
        // without the coupon deduction, and the coupon id in an extra map only when a coupon
        // applies.
        val request = PayRequest(
            AccountManager.getCurrentAccountId(), DeviceIdStore.getDeviceId(), payChannel, product.id,
            product.u(), payPrice(product), 0,
            coupon?.let { mapOf("coupon_id" to it.getCouponId().toString()) }
        )
        val callback = object : PayCallback {
            override fun onSuccess() {
                // With the executor gone, onBackPressed no longer sees this order through it.
                payExecutor = null
                ToastUtils.showShortToast("支付成功")
                VipManager.requestRefresh(true, from)
            }

            override fun onCancel() = ToastUtils.showShortToast("支付已取消")

            override fun onComplete() = ToastUtils.showShortToast("未查询到支付结果")

            override fun onError(errorCode: Int, errorMsg: String?) =
                ToastUtils.showShortToast(if (errorCode == 6) "请先安装微信" else "支付失败: $errorMsg")
        }
        // Any channel other than WeChat or Alipay, including ipaynow, goes to DorrorexPayment.
        payExecutor = when (payChannel) {
            CHANNEL_WECHAT -> WeChatPayTask(this, request, callback)
            CHANNEL_ALIPAY -> AlipayPayment(this, request, callback)
            else -> DorrorexPayment(this, request, callback)
        }.also { it.startPay() }
    }

    override fun onBackPressed() {
        // 下过单却没有支付成功时, 用挽留弹窗提示
        if (payExecutor?.getCurrentOrder() != null || PayOrderStorage.hasPendingOrder(AccountManager.getCurrentAccountId())) {
            // With the executor dropped, a later back press depends only on the stored pending
            // order.
            payExecutor = null
            VideoNotPayOrderDialog().apply {
                setShowCoupon(currentCoupon())
                setListener(object : VideoNotPayOrderDialog.NotPayOrderListener {
                    override fun onCancel() = finish()
                    // Confirming pays again with the current product, coupon and channel.
                    override fun onConfirm() = startPay()
                })
            }.show(supportFragmentManager, "not_pay_order")
            return
        }
        // 非会员带着可用红包离开时, 回首页提示使用红包
        if (!VipManager.isVipUser() && currentCoupon() != null) {
            // CLEAR_TOP with SINGLE_TOP brings back an existing home activity instead of stacking
            // a new one, and this page still closes through super.onBackPressed.
            startActivity(Intent(this, VideoHomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(VipManager.EXTRA_SHOW_RPU, true))
        }
        super.onBackPressed()
    }

    /**
     * Wraps a lambda in a debounced listener, so every button on the page uses the same debounce.
     */
    private fun click(action: () -> Unit) = object : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) = action()
    }

    companion object {
        private const val EXTRA_FROM = "extra_from"
        private const val EXTRA_COUPON_ID = "extra_coupon_id"
        const val CHANNEL_WECHAT = 1
        const val CHANNEL_ALIPAY = 2
        const val CHANNEL_IPAYNOW = 3

        /**
         * couponId 0 means no coupon; launch is the same call without one.
         */
        fun start(context: Context?, from: String, couponId: Int = 0) {
            AppUtils.startActivityWithExtras(context, VideoVipChargeActivity::class.java, Bundle().apply {
                putString(EXTRA_FROM, from)
                putInt(EXTRA_COUPON_ID, couponId)
            })
        }

        fun launch(context: Context?, from: String) = start(context, from)
    }
}
