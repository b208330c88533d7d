/*
 * Infinite pager adapter whose items are drawable resource ids: setBanners hands the list to the
 * base adapter, each page inflates an image-only binding, and binding shows the item at that
 * position.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageOnlyBinding
import infinitepager.InfinitePagerAdapter

/**
 * 会员推广轮播图, 每页一张图片资源.
 */
class VipBannerAdapter : InfinitePagerAdapter<Int, VipBannerAdapter.BannerHolder>() {

    class BannerHolder(val binding: ImageOnlyBinding) : RecyclerView.ViewHolder(binding.root)

    fun setBanners(banners: List<Int>?) {
        setData(banners)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BannerHolder =
        BannerHolder(ImageOnlyBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BannerHolder, position: Int) {
        // A null item leaves the image untouched, so a recycled holder keeps whatever image it
        // last showed.
        getItem(position)?.let { holder.binding.imageView.setImageResource(it) }
    }
}
