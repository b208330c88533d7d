/*
 * Base RecyclerView adapter that shows an optional data list between an optional single header
 * view at position 0 and an optional single footer view at the last position. When a header is
 * present, adapter positions are one ahead of data indexes, and toDataPosition and getItem convert
 * between them. Subclasses supply only normal view holders, and click and long-click handlers are
 * wired once in onCreateViewHolder. An optional maxCount cuts the list down in setData and
 * appendData.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import listener.DebouncedClickListener

abstract class HeaderFooterAdapter<T>(
    protected var dataList: MutableList<T>? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_NORMAL = 0
        const val VIEW_TYPE_HEADER = 1
        const val VIEW_TYPE_FOOTER = 2

        /**
         * Extension on the adapter so it can read the receiver's private longClickListener. It
         * reads the position when the press happens and ignores header, footer and stale
         * positions, because getItem returns null for those.
         */
        private fun HeaderFooterAdapter<*>.dispatchLongClick(
            holder: RecyclerView.ViewHolder,
            adapter: HeaderFooterAdapter<*>,
            view: View?
        ): Boolean {
            val adapterPosition = holder.bindingAdapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION && adapter.getItem(adapterPosition) != null && view != null) {
                longClickListener?.onItemLongClick(view, adapterPosition)
            }
            // The return value is not used; the long-click lambda in onCreateViewHolder returns
            // true itself.
            return false
        }
    }

    private var headerView: View? = null
    private var footerView: View? = null
    private var clickListener: OnItemClickListener? = null
    private var longClickListener: OnItemLongClickListener? = null

    // Upper bound on the number of kept items; 0 means no limit.
    private var maxCount: Int = 0

    fun setMaxCount(count: Int) {
        maxCount = count
    }

    /**
     * Takes an adapter position, not a data index. It returns null for the header, for the footer
     * (its data index equals the list size) and for any out-of-range position.
     */
    fun getItem(position: Int): T? {
        if (headerView != null && position == 0) return null
        val dataPos = toDataPosition(position)
        return if (dataPos in 0..<(dataList?.size ?: 0)) dataList?.get(dataPos) else null
    }

    override fun getItemCount(): Int {
        var count = dataList?.size ?: 0
        if (headerView != null) count++
        if (footerView != null) count++
        return count
    }

    abstract fun createNormalViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    /**
     * Example: with a header, a footer and 2 items, itemCount is 4, so 0 is the header, 3 is the
     * footer and 1 and 2 are normal. With only a footer and no data, position 0 is the footer.
     */
    final override fun getItemViewType(position: Int): Int =
        when {
            position == 0 && headerView != null -> VIEW_TYPE_HEADER
            position == itemCount - 1 && footerView != null -> VIEW_TYPE_FOOTER
            else -> VIEW_TYPE_NORMAL
        }

    // When true, no click or long-click listeners are attached to item views.
    protected open fun isListenerDisabled(): Boolean = false

    fun isEmpty(): Boolean = dataList.isNullOrEmpty()

    fun addHeaderView(view: View?) {
        if (view != null) {
            headerView = view
            notifyItemInserted(0)
        }
    }

    /**
     * footerView is set first, so itemCount already counts the footer and itemCount - 1 is its new
     * position.
     */
    fun addFooterView(view: View?) {
        if (view != null) {
            footerView = view
            notifyItemInserted(itemCount - 1)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun appendData(data: MutableList<T>?) {
        if (data == null || data.isEmpty()) return
        val list = dataList ?: mutableListOf<T>().also { dataList = it }
        // Example: maxCount 10 with 8 kept items and 5 new ones gives remaining 2, so only the
        // first 2 are added. If remaining is 0 or negative, nothing is added. In this capped path
        // getOrNull(...)?.let drops null elements, while addAll keeps them.
        if (maxCount > 0) {
            val remaining = maxCount - list.size
            for (i in 0..<remaining) {
                if (i < data.size) {
                    data.getOrNull(i)?.let { list.add(it) }
                }
            }
        } else {
            list.addAll(data)
        }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: MutableList<T>?) {
        // Capped input is copied into a new list of at most maxCount elements. Otherwise the
        // caller's list object itself is kept, so later appendData or removeItem calls change that
        // list.
        if (data != null && !data.isEmpty() && maxCount > 0) {
            val list = mutableListOf<T>()
            for (i in 0..<maxCount) {
                if (i < data.size) {
                    data.getOrNull(i)?.let { list.add(it) }
                }
            }
            dataList = list
        } else {
            dataList = data
        }
        notifyDataSetChanged()
    }

    /**
     * Takes a data index (0 until dataCount), not an adapter position. It does not notify the
     * adapter, so the caller must.
     */
    protected fun removeItem(position: Int): T? =
        if (position in 0..<dataCount) {
            dataList?.removeAt(position)
        } else null

    /**
     * Example: with a header, position 3 maps to data index 2. Positions of 0 or less map to 0.
     */
    private fun toDataPosition(position: Int): Int =
        when {
            position <= 0 -> 0
            headerView != null -> position - 1
            else -> position
        }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        clickListener = listener
    }

    fun setLongClickListener(listener: OnItemLongClickListener?) {
        longClickListener = listener
    }
    /**
     * Counts only data items, never the header or footer.
     */
    val dataCount: Int
        get() = dataList?.size ?: 0

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when (viewType) {
            VIEW_TYPE_NORMAL -> createNormalViewHolder(parent)
            VIEW_TYPE_HEADER -> HeaderFooterViewHolder(headerView ?: View(parent.context))
            VIEW_TYPE_FOOTER -> HeaderFooterViewHolder(footerView ?: View(parent.context))
            else -> throw IllegalArgumentException("illegal view type: $viewType")
        }
        // Listeners are attached only when the holder is created. A listener set after holders
        // exist does not reach those holders until they are created again.
        if (clickListener != null && !isListenerDisabled() && viewType !in listOf(VIEW_TYPE_HEADER, VIEW_TYPE_FOOTER)) {
            holder.itemView.setOnClickListener(ThrottledClickListener(holder, this))
        }
        if (longClickListener != null && !isListenerDisabled() && viewType !in listOf(VIEW_TYPE_HEADER, VIEW_TYPE_FOOTER)) {
            holder.itemView.setOnLongClickListener { view ->
                dispatchLongClick(holder, this, view)
                // Returning true consumes the long press, so no click follows.
                true
            }
        }
        return holder
    }

    private class ThrottledClickListener(
        private val holder: RecyclerView.ViewHolder,
        private val adapter: HeaderFooterAdapter<*>
    ) : DebouncedClickListener() {

        override fun onDebouncedClick(view: View?) {
            // The position is read when the click happens, so an item that has moved reports where
            // it is now. NO_POSITION means the holder is no longer bound.
            val adapterPosition = holder.bindingAdapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION && adapter.getItem(adapterPosition) != null && view != null) {
                adapter.clickListener?.onItemClick(view, adapterPosition)
            }
        }
    }

    class HeaderFooterViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * adapterPosition includes the header offset, so pass it to getItem rather than using it to
     * index the data list.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, adapterPosition: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(view: View, adapterPosition: Int)
    }
}
