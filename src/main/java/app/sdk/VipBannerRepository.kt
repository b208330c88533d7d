/*
 * Serves a fixed list of three local banner image ids, both directly and through LiveData.
 * Observers receive nothing until refreshBanners posts the list.
 */
package app.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalnevan.videoss.R

/**
 * 会员推广轮播图 (本地图片). refreshBanners 重新发布列表给观察者.
 */
object VipBannerRepository {
    private val banners = listOf(
        R.mipmap.vip_charge_banner_image_1,
        R.mipmap.vip_charge_banner_image_2,
        R.mipmap.vip_charge_banner_image_3
    )
    private val bannersLiveData = MutableLiveData<List<Int>>()

    /**
     * The list is fixed with three items, so this always returns true.
     */
    fun hasBanners(): Boolean = banners.isNotEmpty()

    fun refreshBanners() {
        // postValue may be called from any thread and delivers on the main thread. Posts made
        // before delivery collapse into one.
        bannersLiveData.postValue(banners)
    }

    fun getBanners(): List<Int>? = banners

    fun getBannersLiveData(): LiveData<List<Int>> = bannersLiveData
}
