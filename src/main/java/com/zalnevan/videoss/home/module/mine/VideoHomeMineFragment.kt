/*
 * Renders the "mine" tab: the avatar, name, ID and binding row, the VIP tag and banner, and the
 * coupon count, and wires each row's click action. initializeDirectly must run first. It registers
 * the listeners and creates the UpdateManager, then subscribes to VipManager's profile and VIP
 * LiveData, and finally renders once from the current values. refreshHomeMineViews and
 * refreshHomeMineVipTag both write the logged-out name, ID and binding views with the same values,
 * so the header stays consistent whichever of them runs last. A hidden view counts rapid taps in
 * mClickCount and mClickTime to open a backdoor activity.
 */
package com.zalnevan.videoss.home.module.mine

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.FragmentVideoHomeMineBinding
import app.coupon.CouponManager
import app.sdk.CustomerServiceHelper
import app.stats.EventReporter
import app.update.UpdateManager
import app.device.DeviceIdStore
import app.vip4.VipManager
import listener.DebouncedClickListener
import com.zalnevan.videoss.R
import com.zalnevan.videoss.config.AppConfig
import com.zalnevan.videoss.home.VideoTabBaseFragment
import com.zalnevan.videoss.module.coupon.VideoRedPacketActivity
import com.zalnevan.videoss.module.ucenter.objects.VideoUserVIPInfo
import com.zalnevan.videoss.module.uservip.VideoVipChargeActivity
import com.zalnevan.videoss.usual.utils.TextHelper
import com.zalnevan.videoss.usual.widget.VideoUsualImageDialog
import com.dordenia.common.profile.objects.AccountProfile
import com.dordenia.common.utils.AppUtils
import com.dordenia.common.utils.DeviceInfoUtils
import com.dordenia.common.utils.SpanBuilder
import com.dordenia.common.utils.ToastUtils
import image.load
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import usercenter.AccountManager

/**
 * DESC：首页-我的
 */
class VideoHomeMineFragment : VideoTabBaseFragment<FragmentVideoHomeMineBinding>() {

    companion object {
        /**
         * Largest gap in milliseconds between two taps on the hidden backdoor view for them to
         * count as one streak.
         */
        private const val INTERVAL_CLICK_TIME = 300L
    }

    /**
     * Number of taps in the current streak. A slow tap resets it to 1, and it goes back to 0 once
     * the backdoor page opens.
     */
    private var mClickCount = 0
    /**
     * Time of the previous backdoor tap. It starts at 0, so the very first tap always starts a new
     * streak.
     */
    private var mClickTime = 0L

    /**
     * Set once in initializeDirectly, before the update row's listener is registered, and read
     * with ?. by that listener.
     */
    private var mUpdateExecutor: UpdateManager? = null

    /**
     * Non-ASCII text in the pattern is copied literally, so the output is that prefix followed by
     * the year-month-day of expireTime in the default locale and time zone.
     */
    private val mOverdueFormat = SimpleDateFormat("有效期：yyyy-MM-dd", Locale.getDefault())

    override fun isStatusBarDarkMode(): Boolean = true

    override fun provideStatusBarView(): View = binding.mineStatusHolder

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentVideoHomeMineBinding =
        FragmentVideoHomeMineBinding.inflate(inflater, parent, attachToParent)


    /**
     * Asks for fresh VIP and profile data each time the tab becomes visible. The results arrive
     * through the LiveData observers registered in initializeDirectly.
     */
    override fun onVisibleToUser() {
        VipManager.requestRefresh()
    }

    /**
     * Logged-in users go to their profile page; guests trigger a "mine_login" event and the login
     * flow.
     */
    private fun dealWithLoginOrUserProfile() {
        if (AccountManager.isLoggedIn()) {
            AccountManager.openProfile(context, true, true)
        } else {
            EventReporter.reportEvent("mine_login")
            AccountManager.login(context)
        }
    }

    /**
     * Builds the text "ID: <id>  复制" with the copy label tinted blue. This only draws the text;
     * the copying itself happens in mineUserIdView's click listener.
     */
    private fun getUserIDShowString(): Spannable {
        val profileUserId = AccountManager.getProfile()?.userId
        val deviceId = DeviceIdStore.getDeviceId()
        val builder = SpanBuilder()
        builder.append("ID: ")
        // The logged-in profile id wins; the device id is shown only when there is no profile id.
        builder.append(profileUserId ?: deviceId)
        builder.append("  ")
        builder.appendColored("复制", Color.parseColor("#227CFE"))
        return builder.build()
    }

    @SuppressLint("SetTextI18n")
    private fun refreshCouponViews() {
        // 优惠券数量
        val coupons = CouponManager.getCoupons()
        // A null coupon list is shown as 0 coupons.
        val count = coupons?.size ?: 0
        binding.mineCouponCountView.text = "${count}张"
    }

    /**
     * Fills the header from the profile. The logged-out branch depends on VipManager's exclusive
     * flag. The logged-in branch shows the nickname and ID, and a binding row that offers the
     * account type the user did not log in with.
     */
    private fun refreshHomeMineViews(profile: AccountProfile?) {
        // 头像
        val avatarUrl = profile?.avatarUrl
        // A null or empty avatar URL falls back to the bundled default drawable.
        if (!avatarUrl.isNullOrEmpty()) {
            binding.mineUserAvatarView.load(avatarUrl)
        } else {
            binding.mineUserAvatarView.setImageResource(R.drawable.video_user_profile_default)
        }
        val isExclusive = VipManager.isVipExclusive()
        // 是否登录
        if (!AccountManager.isLoggedIn()) {
            // Cleared before branching so that text left over from an earlier logged-in render
            // does not stay on screen for a guest.
            binding.mineBindContentView.text = null
            // An exclusive guest is shown as a super member with the device ID, a phone-binding
            // row and the login tips; an ordinary guest sees only the login/register prompt.
            if (isExclusive) {
                binding.mineUserNameView.text = "超级会员"
                binding.mineUserIdView.visibility = View.VISIBLE
                binding.mineUserIdView.text = getUserIDShowString()
                binding.mineBindLayout.visibility = View.VISIBLE
                binding.mineBindTitleView.text = "绑定手机号"
                binding.mineLoginTipsView.visibility = View.VISIBLE
            } else {
                binding.mineUserNameView.text = "登录/注册"
                binding.mineUserIdView.visibility = View.GONE
                binding.mineBindLayout.visibility = View.GONE
                binding.mineLoginTipsView.visibility = View.GONE
            }
            // Everything below assumes a logged-in user.
            return
        }
        binding.mineLoginTipsView.visibility = View.GONE
        // A null profile or nickname shows an empty name rather than "null".
        val nickname = profile?.nickname ?: ""
        binding.mineUserNameView.text = nickname
        binding.mineUserIdView.visibility = View.VISIBLE
        binding.mineUserIdView.text = getUserIDShowString()
        binding.mineBindLayout.visibility = View.VISIBLE
        // Phone or one-key logins show the WeChat binding state, and WeChat logins show the phone
        // state. Any other login type hides the row; the click handler on mineBindLayout follows
        // the same branching.
        if (AccountManager.isSmsLogin() || AccountManager.isOneKeyLogin()) {
            binding.mineBindIconView.setImageResource(R.drawable.video_mine_bind_phone)
            // The code reads isFormalAccount as meaning WeChat is already bound, and shows the
            // WeChat nickname in that case.
            if (AccountManager.isFormalAccount()) {
                binding.mineBindTitleView.text = "已绑定微信"
                binding.mineBindContentView.text = profile?.wechatNickname
            } else {
                binding.mineBindTitleView.text = "绑定微信"
                binding.mineBindContentView.text = null
            }
        } else if (AccountManager.isWeChatLogin()) {
            binding.mineBindIconView.setImageResource(R.drawable.video_mine_bind_wx)
            if (AccountManager.hasPhone()) {
                binding.mineBindTitleView.text = "已绑定手机号"
                // The phone number is passed through TextHelper.maskPhone before display and may
                // be null here.
                binding.mineBindContentView.text = TextHelper.maskPhone(profile?.phone)
            } else {
                binding.mineBindTitleView.text = "绑定手机号"
                binding.mineBindContentView.text = null
            }
        } else {
            binding.mineBindLayout.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshHomeMineVipTag(vipInfo: VideoUserVIPInfo?) {
        val isExclusive = VipManager.isVipExclusive()
        val isLoggedIn = AccountManager.isLoggedIn()
        // A null vipInfo is handled the same way as a non-VIP.
        if (vipInfo != null && vipInfo.isVip()) {
            binding.mineVipTagView.visibility = View.VISIBLE
            if (vipInfo.isExpired()) {
                binding.mineVipDescView.text = "已过期"
                binding.mineVipDescView.setTextColor(Color.parseColor("#999999"))
                binding.mineVipTagView.setImageResource(R.drawable.video_mine_vip_grey_tag)
                binding.mineVipRenewView.visibility = View.GONE
            } else {
                binding.mineVipTagView.setImageResource(R.drawable.video_mine_vip_tag)
                if (vipInfo.isPermanent()) {
                    binding.mineVipDescView.text = "超级会员永久有效"
                    binding.mineVipDescView.setTextColor(Color.parseColor("#9A4000"))
                    binding.mineVipRenewView.visibility = View.GONE
                } else {
                    // expireTime is passed to Date, so it is read as epoch milliseconds.
                    val showTime = mOverdueFormat.format(Date(vipInfo.expireTime))
                    binding.mineVipDescView.text = showTime
                    binding.mineVipDescView.setTextColor(Color.parseColor("#9A4000"))
                    binding.mineVipRenewView.visibility = View.VISIBLE
                }
            }
        } else {
            binding.mineVipTagView.visibility = View.GONE
            binding.mineVipRenewView.visibility = View.GONE
            if (isLoggedIn) {
                binding.mineVipDescView.text = "开通会员尊享全部特权"
                binding.mineVipDescView.setTextColor(Color.parseColor("#999999"))
            } else {
                binding.mineVipDescView.text = "登录后体验更多功能"
                binding.mineVipDescView.setTextColor(Color.parseColor("#999999"))
            }
        }
        // The buy banner follows VipManager.isVipUser() rather than the vipInfo argument, so the
        // two can disagree while the data is being refreshed.
        if (VipManager.isVipUser()) {
            binding.mineVipBannerView.visibility = View.GONE
        } else {
            binding.mineVipBannerView.visibility = View.VISIBLE
        }
        // Repeats the logged-out header from refreshHomeMineViews so it stays right whichever
        // observer fires last. It does not touch mineLoginTipsView or mineBindContentView.
        if (!isLoggedIn) {
            if (isExclusive) {
                binding.mineUserNameView.text = "超级会员"
                binding.mineUserIdView.visibility = View.VISIBLE
                binding.mineUserIdView.text = getUserIDShowString()
                binding.mineBindLayout.visibility = View.VISIBLE
                binding.mineBindTitleView.text = "绑定手机号"
            } else {
                binding.mineUserNameView.text = "登录/注册"
                binding.mineUserIdView.visibility = View.GONE
                binding.mineBindLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Example: taps at 0, 200, 400, 600 and 800 ms give counts 1, 2, 3, 4 and 5, and the fifth tap
     * opens the backdoor page and resets the count to 0. A gap longer than 300 ms anywhere
     * restarts the count at 1.
     */
    private fun showBackdoorPageView() {
        val nowTime = System.currentTimeMillis()
        if (nowTime - mClickTime > INTERVAL_CLICK_TIME) {
            mClickCount = 1
        } else {
            mClickCount++
            if (mClickCount >= 5) {
                AppUtils.startActivityWithExtras(context, VideoBackdoorActivity::class.java)
                mClickCount = 0
            }
        }
        mClickTime = nowTime
    }

    private fun showUnbindWechatTipsDialog() {
        // Does nothing while the tab is hidden, so no dialog is added to a fragment the user
        // cannot see.
        if (!isVisibleToUser()) {
            return
        }
        val dialogFragment = VideoUsualImageDialog()
        dialogFragment.setTitleString("解除绑定微信")
        dialogFragment.setContentString("是否解除绑定微信?")
        // Confirming the dialog calls AccountManager.unbindWeChat(true) through
        // UnbindWechatCallback.
        dialogFragment.setOnDialogCallback(UnbindWechatCallback())
        dialogFragment.show(childFragmentManager, "unbind_wx")
    }

    @SuppressLint("SetTextI18n")
    override fun initializeDirectly() {
        binding.mineBackdoorView.setOnClickListener {
            showBackdoorPageView()
        }
        // Bound to the hosting activity with the check-on-start flag set. It is stored in the
        // field so the update row can trigger a manual check later.
        val updateExecutor = UpdateManager(requireActivity())
        updateExecutor.setCheckOnStart(true)
        this.mUpdateExecutor = updateExecutor

        // 头像、昵称
        binding.mineUserLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dealWithLoginOrUserProfile()
            }
        })
        // 复制UserId
        binding.mineUserIdView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // The copied id prefers the profile id, otherwise it comes from
                // DeviceIdStore.getDeviceId().
                val realUserId = AccountManager.getProfile()?.userId ?: DeviceIdStore.getDeviceId()
                DeviceInfoUtils.copyToClipboard(context, realUserId)
                ToastUtils.showShortToast("已复制到剪切板")
            }
        })
        // 续费VIP
        binding.mineVipRenewView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                VideoVipChargeActivity.start(context, "mine_renew", 3)
            }
        })
        // 立即开通
        binding.mineVipBannerView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // VIP status is checked again at click time because the banner's visibility may
                // lag behind the current status.
                if (!VipManager.isVipUser()) {
                    VideoVipChargeActivity.start(context, "mine_pay_banner")
                }
            }
        })
        // 优惠券
        binding.mineCouponLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                EventReporter.reportEvent("mine_hongbao")
                AppUtils.startActivityWithExtras(context, VideoRedPacketActivity::class.java)
            }
        })
        // 绑定手机号/微信
        binding.mineBindLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // Follows the label logic in refreshHomeMineViews: a formal account gets the
                // unbind dialog, other phone or one-key accounts bind WeChat, WeChat logins bind a
                // phone, and an exclusive guest, whose row reads "绑定手机号", is sent to login.
                if (AccountManager.isSmsLogin() || AccountManager.isOneKeyLogin()) {
                    if (AccountManager.isFormalAccount()) {
                        showUnbindWechatTipsDialog()
                    } else {
                        EventReporter.reportEvent("mine_bdwx")
                        AccountManager.bindWeChat(true)
                    }
                } else if (AccountManager.isWeChatLogin()) {
                    EventReporter.reportEvent("mine_bdsj")
                    AccountManager.bindPhone(context)
                } else if (!AccountManager.isLoggedIn()) {
                    AccountManager.login(context)
                }
            }
        })
        binding.mineLoginTipsView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // Works like the binding row, except that a WeChat login does nothing here.
                // refreshHomeMineViews shows this view only to exclusive guests.
                if (AccountManager.isSmsLogin() || AccountManager.isOneKeyLogin()) {
                    if (AccountManager.isFormalAccount()) {
                        showUnbindWechatTipsDialog()
                    } else {
                        EventReporter.reportEvent("mine_bdwx")
                        AccountManager.bindWeChat(true)
                    }
                } else {
                    if (!AccountManager.isLoggedIn()) {
                        AccountManager.login(context)
                    }
                }
            }
        })
        // 版本更新
        binding.mineVersionView.text = "V${DeviceInfoUtils.getAppVersionName(context)}"
        binding.mineUpdateLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                EventReporter.reportEvent("mine_update")
                mUpdateExecutor?.checkUpdate()
            }
        })
        binding.mineServiceLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                EventReporter.reportEvent("mine_kefu")
                CustomerServiceHelper.showJumpWechatServerConfirmDialog(context, childFragmentManager)
            }
        })
        // 联系我们
        val contactText = AppConfig.getContactText()
        // A null or empty configured text leaves the layout's default contact text in place.
        if (!contactText.isNullOrEmpty()) {
            binding.mineContactView.text = contactText
        }
        // 常见问题
        binding.mineProblemsLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                EventReporter.reportEvent("mine_qa")
                AppUtils.startActivityWithExtras(context, VideoProblemsActivity::class.java)
            }
        })
        // 关于我们
        binding.mineAboutUsLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                EventReporter.reportEvent("mine_aboutus")
                AppUtils.startActivityWithExtras(context, VideoAboutUsActivity::class.java)
            }
        })
        // 初始化监听VIP和优惠券状态
        VipManager.getProfileLiveData().observe(this) {
            refreshHomeMineViews(it)
        }
        VipManager.getVipInfoLiveData().observe(this) {
            refreshHomeMineVipTag(it?.first)
            // 更新优惠券信息
            refreshCouponViews()
        }
        // 进来之前就刷新一次
        refreshHomeMineViews(AccountManager.getProfile())
        refreshHomeMineVipTag(VipManager.getCurrentVipInfo())
        refreshCouponViews()
    }

}
