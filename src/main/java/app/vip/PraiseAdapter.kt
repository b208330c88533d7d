/*
 * Shows a fixed set of six user testimonials in a RecyclerView. Each one holds a name, an avatar
 * resource, a role and the review text. The init block builds the list once and passes it to
 * setData. After that, createItemViewHolder inflates one ItemPraiseBinding per row, and
 * onBindViewHolder copies the item at each position into that row's views. Nothing in this adapter
 * changes the data after construction.
 */
package app.vip

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.DataListAdapter
import app.binding.ItemPraiseBinding
import com.zalnevan.videoss.module.uservip.objects.VideoUserPraiseData
import image.load

class PraiseAdapter(context: Context): DataListAdapter<VideoUserPraiseData, PraiseAdapter.PraiseViewHolder>(){

    /**
     * Assigned only in init and never reassigned, so it is the same list that setData receives.
     */
    val praises: List<VideoUserPraiseData>
    init {
        praises = listOfNotNull(
            VideoUserPraiseData().also {
                it.name = "晴天木棉"
                // The avatar is stored as a raw resource ID int and goes unchanged to load when
                // the row binds.
                it.avatarRes = 2131492961
                it.role = "工程师"
                it.content = "用了这款软件之后，清点现场物料方便多了，直接拍照就能统计数量，省了工人不少时间，太赞了!"
            },
            VideoUserPraiseData().also {
                it.name = "山间清泉"
                it.avatarRes = 2131492962
                it.role = "销售"
                it.content = "这款软件界面简单，操作方便，一直想找这样的app，可以把图片变成pdf扫描件，没有打印机的时候实在太方便了！"
            },
            VideoUserPraiseData().also {
                it.name = "Nora"
                it.avatarRes = 2131492963
                it.role = "插画师"
                it.content = "使用方便，节约了我大量的工作时间和精力，也不乱码，识别准确，还能扫描身份证和驾驶证，简直太完美了~"
            },
            VideoUserPraiseData().also {
                it.name = "青柠苏打"
                it.avatarRes = 2131492964
                it.role = "文员"
                it.content = "软件非常好用，懒人必备的app，图片上的字很快就提取出来了，解放双手，不用一个字一个字地敲键盘了。"
            },
            VideoUserPraiseData().also {
                it.name = "云朵橙子"
                it.avatarRes = 2131492965
                it.role = "留学生"
                it.content = "很好用，在外留学，语言不是很精通，有时候跟不上老师的节奏，就把课件拍下来，翻译成中文，帮了我大忙！"
            },
            VideoUserPraiseData().also {
                it.name = "午后咖啡"
                it.avatarRes = 2131492966
                it.role = "学生家长"
                it.content = "很实用的软件，以前做过的卷子拍下来擦除一下，又像新的一样，让孩子重新做一遍，帮助复习。口算批改功能也很方便，很准确。"
            },
        )
        // This runs after praises is assigned, so the base adapter receives the full list of six
        // entries.
        setData(praises)
    }

    override fun onBindViewHolder(viewHolder: PraiseViewHolder, position: Int) {
        val userPraise = getItem(position)

        // A null item skips every assignment, so a recycled row keeps whatever text and avatar it
        // was last bound with.
        if (userPraise != null) {
            viewHolder.binding.userPraiseAvatarView.load(userPraise.avatarRes)
            viewHolder.binding.nameView.text = userPraise.name
            viewHolder.binding.contentView.text = userPraise.content
            viewHolder.binding.roleView.text = userPraise.role
        }
    }

    override fun createItemViewHolder(viewGroup: ViewGroup, viewType: Int): PraiseViewHolder {
        val binding = ItemPraiseBinding.inflate(
            LayoutInflater.from(viewGroup.context), viewGroup, false)
        return PraiseViewHolder(binding)
    }

    /**
     * Holds the binding so onBindViewHolder can reach each child view directly.
     */
    class PraiseViewHolder(
        val binding: ItemPraiseBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
