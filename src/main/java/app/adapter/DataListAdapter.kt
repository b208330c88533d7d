/*
 * Base RecyclerView adapter that keeps a nullable item list, can cap how many rows show, and
 * attaches item click and long-press callbacks to each new view holder. Subclasses build holders
 * in createItemViewHolder, and the final onCreateViewHolder wraps them with listeners. Listeners
 * go on only if they were set before the holder is created and isListenerDisabled is false, so
 * holders made earlier never get a listener set later. The item count, getItem and removeItem all
 * go through the cap, so items past it count as absent.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import listener.DebouncedClickListener

abstract class DataListAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH> {

    /**
     * Shared with subclasses; null means no data was ever given, which isDataEmpty treats the same
     * as an empty list.
     */
    protected var mDataList: MutableList<T>? = null
    private var itemClickListener: OnItemClickListener? = null
    /**
     * Any value of zero or below means no cap; -1 is the starting state.
     */
    protected var mMaxShowCount = -1
    private var itemLongClickListener: OnItemLongClickListener? = null

    constructor()

    constructor(data: MutableList<T>?) : super() {
        mDataList = data
    }

    fun getItem(position: Int): T? {
        // Bounded by itemCount rather than the list size, so an item hidden by the cap returns
        // null.
        return if (position in 0..<itemCount && mDataList != null) mDataList!![position] else null
    }

    override fun getItemCount(): Int {
        val size = mDataList?.size ?: 0
        // With 10 items and a cap of 3 this gives 3; with 2 items and a cap of 3 it gives 2; with
        // a cap of 0 it gives 10.
        return if (mMaxShowCount <= 0) size else if (size >= mMaxShowCount) mMaxShowCount else size
    }

    /**
     * 是否设置了列表视图最大显示的条数
     */
    fun hasMaxShowCount(): Boolean {
        return mMaxShowCount > 0
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<T>?) {
        // Kept as given (callers pass their own list and read it back), not copied.
        mDataList = data as MutableList<T>?
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addAdapterData(addData: List<T>?, appendTail: Boolean = true) {
        if (addData != null) {
            if (mDataList == null) {
                mDataList = ArrayList()
            }
            if (appendTail) {
                // This is the capped count before adding: with a cap of 5, 3 items and 4 added, it
                // goes from 3 to 5 and two rows are inserted at position 3.
                val originalSize = itemCount
                mDataList?.addAll(addData)
                // Only the rows that the cap lets show are inserted.
                notifyItemRangeInserted(originalSize, itemCount - originalSize)
            } else {
                mDataList?.addAll(0, addData)
                notifyItemRangeInserted(0, addData.size)
            }
        }
    }

    /**
     * 设置条目点击事件
     */
    fun setItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    /**
     * 设置条目长按事件
     */
    fun setItemLongClickListener(listener: OnItemLongClickListener?) {
        itemLongClickListener = listener
    }

    /**
     * 设置列表视图最大显示的条数
     */
    @Suppress("UNUSED")
    fun setMaxShowCountLimit(maxShowCount: Int) {
        mMaxShowCount = maxShowCount
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearData() {
        // Clears the held list in place, so a list handed in through setData is emptied for the
        // caller too; a null list stays null.
        mDataList?.clear()
        notifyDataSetChanged()
    }

    /**
     * Reads the backing list, not the capped count.
     */
    val isDataEmpty: Boolean
        get() = mDataList == null || mDataList?.isEmpty() == true

    fun removeItem(position: Int): T? {
        // Removes from the backing list but sends no change notification, so the caller has to
        // notify the adapter.
        return if (position in 0..<itemCount && mDataList != null) mDataList!!.removeAt(position) else null
    }

    /**
     * 是否禁用事件监听
     */
    protected open val isListenerDisabled: Boolean
        get() = false

    /**
     * 创建条目 ViewHolder
     */
    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): VH

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return createItemViewHolder(parent, viewType).apply {
            // 绑定点击事件
            if (itemClickListener != null && !isListenerDisabled) {
                this.itemView.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View?) {
                        // The position is read at click time, so it follows moves made since
                        // binding; NO_POSITION, seen while an update is pending or the row is
                        // being removed, skips the callback.
                        val position = this@apply.bindingAdapterPosition
                        if (position != RecyclerView.NO_POSITION && v != null) {
                            itemClickListener?.onItemClick(v, position)
                        }
                    }
                })
            }
            // 绑定长按事件
            if (itemLongClickListener != null && !isListenerDisabled) {
                this.itemView.setOnLongClickListener { v ->
                    val position = this@apply.bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION && v != null) {
                        itemLongClickListener?.onItemLongClick(v, position, this@apply)
                    }
                    // Returning true consumes the long press, so no click follows.
                    true
                }
            }
        }
    }

    /**
     * 数据条目点击监听器
     */
    interface OnItemClickListener {
        /**
         * 标准化 RecyclerView 点击事件回调
         * @param view 被点击视图（ViewHolder 的 itemView）
         * @param position 有效的 bindingAdapterPosition
         */
        fun onItemClick(view: View, position: Int)
    }

    /**
     * 数据条目长按监听器
     */
    interface OnItemLongClickListener {

        /**
         * 标准化 RecyclerView 长按事件回调
         * @param view 被长按视图（ViewHolder 的 itemView）
         * @param position 有效的 bindingAdapterPosition
         */
        fun onItemLongClick(view: View, position: Int, viewHolder: RecyclerView.ViewHolder)
    }
}
