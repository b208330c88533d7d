/*
 * Binds each drama item to a poster row: its cover image is loaded, and the title, the episode
 * total with a status label and the episode reached are written as text.
 */
package app.drama.poster

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.HeaderFooterAdapter
import app.binding.PosterItemBinding
import com.bytedance.sdk.dp.DPDrama
import image.load

/**
 * 海报
 */
class PosterAdapter : HeaderFooterAdapter<DPDrama>() {
    class PosterViewHolder(val binding: PosterItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * 设置列表数据
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        /**
         * A null item or a holder that is not a PosterViewHolder returns early, so the row keeps
         * whatever it last showed.
         */
        val item: DPDrama = getItem(position) ?: return
        if (holder !is PosterViewHolder) {
            return
        }
        holder.binding.bingWatchImageView.load(item.coverImage)
        holder.binding.titleTextView.text = item.title
        /**
         * Only status 0 selects 已完结; any other value, e.g. 1, selects 未完结.
         */
        var state = item.status == 0
        holder.binding.episodeCountTextView.text = "共${item.total}集（${if (state) "已完结" else "未完结"}）"
        holder.binding.progressTextView.text = "观看到第${item.index}集"
    }

    override fun createNormalViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return PosterViewHolder(PosterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
