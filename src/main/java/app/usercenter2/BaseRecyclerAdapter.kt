/*
 * A generic RecyclerView adapter base that keeps a nullable mutable list, caps the visible rows
 * with mMaxShowCount, and attaches item click and long-click callbacks when a row is bound.
 * getItemCount applies the cap, and getItem and removeItem check positions against that capped
 * count, so items beyond the cap cannot be reached through them. Subclasses create and fill the
 * view holders and may override isClickDisabled to suppress both callbacks. addData and
 * replaceData redraw the whole list.
 */
package app.usercenter2

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import listener.DebouncedClickListener

abstract class BaseRecyclerAdapter<T, VH: RecyclerView.ViewHolder>(context: Context, data:MutableList<T>?=null):RecyclerView.Adapter<VH>() {

    protected var mContext: Context = context
    protected var mDataList: MutableList<T>? = data
    // 小于等于 0 时不限制显示数量
    protected var mMaxShowCount = -1

    private var clickListener:OnItemClickListener?=null
    private var longClickListener:OnItemLongClickListener?=null

    interface OnItemClickListener{
        fun onItemClick(view: View, position:Int)
    }

    interface OnItemLongClickListener{
        fun onItemLongClick(view: View, position:Int)
    }

    fun setClickListener(listener: OnItemClickListener?){
        this.clickListener=listener
    }

    fun setLongClickListener(listener: OnItemLongClickListener?){
        this.longClickListener=listener
    }

    fun getItem(position: Int):T?{
        return if(position in 0..<itemCount && mDataList!=null){
            mDataList!![position]
        }else{
            null
        }
    }

    /**
     * Returns the smaller of the list size and the cap when the cap is positive. For example, 10
     * items with a cap of 3 give 3, while a cap of 0 or -1 gives 10.
     */
    override fun getItemCount(): Int {
        var size = mDataList?.size ?: 0
        return if(mMaxShowCount <= 0) size
        else{
            if(size >= mMaxShowCount) {
                mMaxShowCount
            }else{
                size
            }
        }
    }

    fun isDataEmpty():Boolean{
        return mDataList==null || mDataList!!.isEmpty()
    }

    /**
     * The adapter is not notified here, so a new cap shows only after the next refresh.
     */
    fun setMaxShowCount(maxShowCount:Int){
        this.mMaxShowCount=maxShowCount
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addData(addData: MutableList<T>?){
        if(addData != null){
            // A null list is created first, so the new items are kept.
            if(mDataList == null) mDataList = ArrayList()
            mDataList?.addAll(addData)
        }
        notifyDataSetChanged()
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(viewHolder: VH, position: Int) {
        if(clickListener != null){
            // Listeners are attached only if set before binding, and each one captures the
            // position passed in at bind time.
            viewHolder.itemView.setOnClickListener(object : DebouncedClickListener(){
                override fun onDebouncedClick(view: View?) {
                    if(isClickDisabled()){
                        return
                    }
                    view?.let {
                        clickListener?.onItemClick(it, position)
                    }
                }
            })
        }

        if(longClickListener != null){
            viewHolder.itemView.setOnLongClickListener {
                // A disabled long press still returns true below, so it is consumed.
                if(isClickDisabled()){
                }else{
                    it?.let {
                        longClickListener?.onItemLongClick(it, position)
                    }
                }
                // Returning true consumes the long press, so the click listener does not also fire
                // on release.
                return@setOnLongClickListener true
            }
        }
    }

    protected open fun isClickDisabled():Boolean{
        return false
    }

    protected fun removeItem(position: Int): T? {
        return if(position in 0..<itemCount){
            // Nothing is notified here, so the caller must refresh the adapter after a removal.
            mDataList?.removeAt(position)
        }else{
            null
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceData(data: MutableList<T>?) {
        // The caller's list reference is stored as is, so later changes the caller makes show up
        // here.
        this.mDataList = data
        notifyDataSetChanged()
    }
}
