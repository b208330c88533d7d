/*
 * Shows a fixed list of two membership privileges in a RecyclerView, each with a title, an image
 * resource and a description. The list is built and passed to setData in init.
 * createItemViewHolder then inflates ItemPrivilegeBinding rows, and onBindViewHolder writes the
 * item at each position into them.
 */
package app.vip

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.DataListAdapter
import app.binding.ItemPrivilegeBinding
import com.zalnevan.videoss.module.uservip.objects.VideoPrivilegeData
import image.load

class PrivilegeAdapter(context: Context): DataListAdapter<VideoPrivilegeData, PrivilegeAdapter.PrivilegeViewHolder>(){

    /**
     * Assigned once in init and handed to the base adapter through setData.
     */
    val privileges: List<VideoPrivilegeData>
    init {
        privileges = listOfNotNull(
            VideoPrivilegeData().also {
                it.title = "文件扫描"
                it.imageRes = 0
                it.desc = "纸质稿变扫描件，支持导出PDF格式，无需电脑，转换更轻松。"
            },
            VideoPrivilegeData().also {
                it.title = "扫描计数"
                it.imageRes = 0
                it.desc = "拍照自动统计物品数量，极大程度提高物料盘点的工作效率。"
            },
        )
        setData(privileges)
    }

    override fun onBindViewHolder(viewHolder: PrivilegeViewHolder, position: Int) {
        val privilege = getItem(position)

        // When getItem returns null, nothing is written, and the recycled row keeps its previous
        // image and text.
        if (privilege != null) {
            // imageRes is passed as it is to the load extension on the image view.
            viewHolder.binding.privilegeImageView.load(privilege.imageRes)
            viewHolder.binding.titleView.text = privilege.title
            viewHolder.binding.descView.text = privilege.desc
        }
    }

    override fun createItemViewHolder(viewGroup: ViewGroup, viewType: Int): PrivilegeViewHolder {
        val binding = ItemPrivilegeBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return PrivilegeViewHolder(binding)
    }

    /**
     * Keeps the binding so each bind can reach the image, title and description views.
     */
    class PrivilegeViewHolder(
        val binding: ItemPrivilegeBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
