/*
 * Lists VIP purchase options in a RecyclerView and keeps one selected row by position. A row tap
 * or selectPosition stores the position and redraws every row, so onBindViewHolder can mark the
 * selected one. Taps also report the item to the OnProductSelectListener. While showTrial is on,
 * products whose g() returns 1 show trialTitle and the t() price instead of title and q().
 * selectTrialProduct moves the selection to the first product whose u() returns 3.
 */
package app.vip

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.DataListAdapter
import app.binding.ItemVipProductBinding
import com.zalnevan.videoss.module.ucenter.objects.VideoVIPProduct
import java.text.DecimalFormat

@SuppressLint("SetTextI18n")
class VipProductAdapter(context: Context) :
    DataListAdapter<VideoVIPProduct, VipProductAdapter.ProductViewHolder>() {

    interface OnProductSelectListener {
        fun onProductSelected(product: VideoVIPProduct?)
        fun canSelect(product: VideoVIPProduct?): Boolean
    }

    private var listener: OnProductSelectListener? = null
    private val priceFormat = DecimalFormat("0.##")

    /**
     * Starts at 0, so the first row shows as selected until a tap or selectPosition changes it.
     */
    private var selectedPosition: Int = 0

    private var showTrial: Boolean = false

    init {
        setItemClickListener(object : OnItemClickListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onItemClick(view: View, position: Int) {
                // The position is stored before the listener runs, so a listener reading
                // selectedProduct already sees the tapped item.
                selectedPosition = position
                listener?.onProductSelected(getItem(position))
                notifyDataSetChanged()
            }
        })
    }

    /**
     * Looked up again on every read, so it reflects the current data at selectedPosition.
     */
    val selectedProduct: VideoVIPProduct?
        get() = getItem(selectedPosition)


    /**
     * Only stores the flag; rows already on screen change only when they are bound again.
     */
    fun setShowTrial(canShowTrial: Boolean) {
        showTrial = canShowTrial
    }

    override fun onBindViewHolder(
        viewHolder: ProductViewHolder,
        position: Int
    ) {
        val product = getItem(position)
        if (product != null) {
            // Trial wording applies only when showTrial is on and g() returns 1. trialTitle is
            // shown unless it is null or empty, else title.
            if (showTrial && product.g() == 1) {
                val title = product.trialTitle
                viewHolder.binding.titleView.text =
                    if (title.isNullOrEmpty()) {
                        product.title
                    } else {
                        product.trialTitle
                    }
            } else {
                viewHolder.binding.titleView.text = product.title
            }
            // Uses the same condition as the title, so title and price always come from the same
            // mode.
            val price = if (showTrial && product.g() == 1) {
                product.t()
            } else {
                product.q()
            }
            viewHolder.binding.priceView.text = formatPrice(price)
            // dailyPrice is inserted as it is, without going through formatPrice.
            viewHolder.binding.dayPriceView.text = "￥${product.dailyPrice}/天"

            // INVISIBLE keeps the badge's space, so rows with and without a badge keep the same
            // layout.
            viewHolder.binding.badgeView.visibility = if (product.hot) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
        // Runs even for a null product, so the selection mark is refreshed on every bind.
        viewHolder.binding.selectedView.isSelected = selectedPosition == position
    }

    // 有小数部分时最多保留两位，否则只显示整数
    fun formatPrice(price: Float): String {
        // The cents are taken as an int. For 19.9, 1990 % 100 = 90, which is above zero, so the
        // result is "19.9". For 30.0, 3000 % 100 = 0, so the result is "30".
        return if (((price * 100).toInt()) % 100 > 0) {
            priceFormat.format(price)
        } else {
            price.toInt().toString()
        }
    }

    fun setListener(listener: OnProductSelectListener?) {
        this.listener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectPosition(position: Int) {
        // Same effect as a tap, but the listener is not called.
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun createItemViewHolder(viewGroup: ViewGroup, viewType: Int): ProductViewHolder {
        val binding = ItemVipProductBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return ProductViewHolder(binding)
    }

    fun selectTrialProduct(): Boolean{
        // Scans from position 0 and stops at the first match. If nothing matches, it returns false
        // and leaves the selection as it was.
        val listSize = itemCount
        for (i in 0 until listSize){
            val product = getItem(i)
            if(product != null && product.u() == 3){
                selectPosition(i)
                return true
            }
        }
        return false
    }

    class ProductViewHolder(
        val binding: ItemVipProductBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
