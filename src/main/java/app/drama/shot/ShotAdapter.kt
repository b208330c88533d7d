/*
 * Binds drama items to grid cells showing the cover, title and episode total with a status label.
 * The image size is computed once, when the adapter is created, and applied to each new holder.
 */
package app.drama.shot

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.HeaderFooterAdapter
import app.binding.ShotItemBinding
import app.ui.units.DimenUtils
import com.bytedance.sdk.dp.DPDrama
import com.dordenia.common.utils.DeviceInfoUtils
import image.load

// 分集
class ShotAdapter : HeaderFooterAdapter<DPDrama>() {
    val ratio = 0.7178899082568807
    /**
     * Half the screen width less 16dp, then less 16dp again; e.g. a 1080 px screen with dpToPx(16)
     * = 48 gives 1032 / 2 = 516, minus 48 = 468 px, and height 468 / ratio ≈ 651.9, truncated to
     * 651.
     */
    var width = (DeviceInfoUtils.getScreenWidth() - DimenUtils.dpToPx(16).toInt()) / 2 - DimenUtils.dpToPx(16).toInt()
    var height = (width / ratio).toInt()

    class ShotViewHolder(val binding: ShotItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: DPDrama = getItem(position) ?: return
        if (holder !is ShotViewHolder) {
            return
        }
        holder.binding.shotItemImageView.load(item.coverImage)
        holder.binding.titleTextView.text = item.title
        var state = item.status == 0
        holder.binding.episodeCountTextView.text = "共${item.total}集（${if (state) "已完结" else "未完结"}）"
    }

    override fun createNormalViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val holder = ShotViewHolder(ShotItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        // Replaces the inflated layout size, so every cell image gets the same precomputed width
        // and height. Binding never changes it.
        holder.binding.shotItemImageView.apply {
            layoutParams = layoutParams.apply {
                this.width = this@ShotAdapter.width
                this.height = this@ShotAdapter.height
            }
        }
        return holder
    }
}
