/*
 * Shows a full-screen-width VIP guide dialog with a paging banner and buttons to close it or go to
 * VIP charging. Banner data comes from VipBannerRepository: cached banners fill the adapter at
 * once, otherwise a refresh is triggered. Either way, a LiveData observer refills the adapter
 * whenever the repository publishes.
 */
package com.zalnevan.videoss.home.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.VipBannerAdapter
import com.zalnevan.jbui.banner.JBUIBannerView
import com.zalnevan.videoss.module.uservip.VideoVipChargeActivity
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.common.utils.DeviceInfoUtils
import app.binding.VideoStartGuideDialogBinding
import listener.DebouncedClickListener
import app.sdk.VipBannerRepository
import app.ui.pager.DepthPageTransformer
import app.ui.units.DimenUtils

class VideoStartGuideToDialog : KiiBaseDialog<VideoStartGuideDialogBinding>() {
    /**
     * A single adapter lives with the dialog instance and is reused on every banner update.
     */
    private val mVipBannerAdapter = VipBannerAdapter()

    override fun getDialogWidth(): Int = DeviceInfoUtils.getScreenWidth()
    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): VideoStartGuideDialogBinding = VideoStartGuideDialogBinding.inflate(inflater, parent, attachToParent)
    override fun onInitializeView(bundle: Bundle?) {
        binding.closeButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
            }

        })
        // If there is no cached data, a refresh is requested and the observer below fills the
        // adapter when banners arrive. Otherwise the cache is shown immediately.
        if (!VipBannerRepository.hasBanners()) {
            VipBannerRepository.refreshBanners()
        } else {
            mVipBannerAdapter.setBanners(VipBannerRepository.getBanners())
        }
        // The observer re-reads getBanners() instead of using the emitted value. Observing with
        // this dialog as the LifecycleOwner means LiveData drops the observer when the dialog's
        // lifecycle is destroyed.
        VipBannerRepository.getBannersLiveData().observe(this) {
            mVipBannerAdapter.setBanners(VipBannerRepository.getBanners())
        }
        binding.startGuideBannerView.setBannerAdapter(mVipBannerAdapter)
        binding.startGuideBannerView.addPageTransformer(DepthPageTransformer())
        // Places the page indicator 40dp away, converted to pixels.
        binding.startGuideBannerView.setIndicatorMargin(DimenUtils.dpToPx(40).toInt())

        binding.gotoVipButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // Opens VIP charging with the "start_guide" source, then closes the guide.
                VideoVipChargeActivity.start(context, "start_guide")
                dismissAllowingStateLoss()
            }

        })
    }
}
