/*
 * Pages through a list as if it never ends: in infinite mode it reports a fixed, large item count
 * and maps each virtual position back to a real item by modulo. setData replaces the items and
 * recomputes both counts, so setInfinite only takes effect on the next setData call. Click and
 * long-click handlers attached in onCreateViewHolder convert the holder's virtual position to the
 * real index before calling the listeners. Callers scroll to getStartPosition to begin on item 0
 * with room to swipe either way.
 */
package infinitepager

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import listener.DebouncedClickListener

@SuppressLint("NotifyDataSetChanged")
abstract class InfinitePagerAdapter<T, VH: RecyclerView.ViewHolder>: RecyclerView.Adapter<VH>() {
    /**
     * Half the virtual count in infinite mode, so the start position sits near the middle of
     * 200000 virtual positions.
     */
    private val baseOffset = 100000
    private var virtualCount = 0
    private var realCount = 0
    private var infinite = true

    private val items = mutableListOf<T>()

    fun getRealPosition(position: Int): Int {
        // For example, with realCount 3, position 100001 gives 100001 % 3 = 2; with one item or
        // none, the position is returned unchanged.
        return if (realCount > 1) position % realCount else position
    }

    /**
     * getOrNull yields null instead of throwing when the real index falls outside the list, for
     * example while the list is empty.
     */
    fun getItem(position: Int) = items.getOrNull(getRealPosition(position))

    override fun getItemCount(): Int = virtualCount

    fun setData(list: List<T>?) {
        if (list.isNullOrEmpty()) {
            virtualCount = 0
            items.clear()
            realCount = 0
        } else {
            // In infinite mode the count does not depend on the list size: any non-empty list
            // gives 200000.
            virtualCount = when {
                infinite -> baseOffset * 2
                else -> list.size
            }

            realCount = list.size
            items.clear()
            items.addAll(list)
        }

        // A full refresh is used because both counts and every item may have changed.
        notifyDataSetChanged()
    }

    fun setInfinite(infinite: Boolean) {
        // Only stores the flag; virtualCount keeps its old value until setData runs again.
        this.infinite = infinite
    }

    fun getStartPosition(): Int {
        // virtualCount > 0 only after a non-empty setData, so realCount is never zero here. The
        // offset is rounded down to a multiple of realCount so the banner starts on item 0.
        return if (virtualCount <= 0) 0 else baseOffset - (baseOffset % realCount)
    }

    fun getRealCount(): Int {
        return realCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val holder = createItemViewHolder(parent, viewType)
        // Listeners must be set before view holders are created. They are attached only while
        // isListenerDisabled() returns false.
        if (itemClickListener != null && !isListenerDisabled()) {
            holder.itemView.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View?) {
                    // This is the virtual position; it is NO_POSITION while the holder has no
                    // current adapter position, in which case the click is dropped.
                    val position = holder.bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION && view != null) {
                        itemClickListener?.onItemClick(view, getRealPosition(position))
                    }
                }
            })
        }
        if (itemLongClickListener != null && !isListenerDisabled()) {
            holder.itemView.setOnLongClickListener { view: View? ->
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION && view != null) {
                    itemLongClickListener?.onItemLongClick(view, getRealPosition(position))
                }
                // The long press is reported as not consumed.
                false
            }
        }
        return holder
    }

    /**
     * Subclasses return true to create holders with no click or long-click handlers.
     */
    open fun isListenerDisabled(): Boolean {
        return false
    }

    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): VH


    private var itemClickListener: OnItemClickListener? = null
    interface OnItemClickListener { fun onItemClick(view: View, position: Int) }
    fun setOnItemClickListener(itemClickListener: OnItemClickListener?) {
        this.itemClickListener = itemClickListener
    }


    private var itemLongClickListener: OnItemLongClickListener? = null
    interface OnItemLongClickListener { fun onItemLongClick(view: View, position: Int) }
    fun setOnItemLongClickListener(itemLongClickListener: OnItemLongClickListener?) {
        this.itemLongClickListener = itemLongClickListener
    }
}
