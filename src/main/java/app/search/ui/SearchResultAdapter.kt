/*
 * Binds search results into list rows, showing each drama's cover, its title with the search
 * keyword colored, and its episode total with completion state. The keyword is stored by
 * setKeyword and read only at bind time, so it must be set before rows bind, or the list refreshed
 * after a change.
 */
package app.search.ui

import android.graphics.Color
import android.text.Spannable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.HeaderFooterAdapter
import app.binding.ItemSearchVideoBinding
import com.bytedance.sdk.dp.DPDrama
import com.dordenia.common.utils.SpanBuilder
import image.load

class SearchResultAdapter : HeaderFooterAdapter<DPDrama>() {

    private var keyword: String? = null

    fun setKeyword(searchText: String?) {
        this.keyword = searchText
    }

    /**
     * Only the first occurrence is colored, and the match is case-sensitive. For example, title
     * "abcab" with keyword "ab" yields a colored "ab" followed by a plain "cab". A null or empty
     * title renders as "--".
     */
    fun highlightTitle(title: String?): Spannable {
        val sb = SpanBuilder()
        val keyword = this.keyword
        if (title.isNullOrEmpty()) {
            return sb.append("--").build()
        }
        if (keyword.isNullOrEmpty()) {
            return sb.append(title).build()
        }
        val start = title.indexOf(keyword)
        if (start < 0) return sb.append(title).build()
        sb.append(title.substring(0, start))
        sb.appendColored(keyword, Color.parseColor("#F54C2F"))
        sb.append(title.substring(start + keyword.length))
        return sb.build()
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        if (viewHolder is SearchResultViewHolder) {
            val vb = viewHolder.binding
            vb.searchVideoImageView.load(item.coverImage)
            vb.searchVideoTitle.text = highlightTitle(item.title)
            // Status 0 is labeled complete, and every other value is labeled ongoing.
            val complete = item.status == 0
            vb.searchVideoCount.text = "共${item.total}集（${if (complete) "已完结" else "未完结"}）"
        }
    }

    override fun createNormalViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val vb = ItemSearchVideoBinding.inflate(inflater, parent, false)
        return SearchResultViewHolder(vb)
    }

    class SearchResultViewHolder(val binding: ItemSearchVideoBinding) :
        RecyclerView.ViewHolder(binding.root)
}
