/*
 * Shows the account-revocation reasons as a single-choice RecyclerView list. The reasons are built
 * from string resources when the adapter is created. selectedPosition, changed only through
 * select, decides which row shows the selected check icon, and every other row shows the normal
 * one.
 */
package app.usercenter.revoke

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resource.ResourceUtils
import app.usercenter2.BaseRecyclerAdapter
import com.zalnevan.uc.R
import com.dordenia.common.utils.DeviceInfoUtils
import databinding.ItemRevokeReasonBinding

class RevokeReasonAdapter(context: Context) : BaseRecyclerAdapter<String, RevokeReasonAdapter.ReasonViewHolder>(context) {

    /**
     * Starts at 0, so the first reason is preselected. Callers of select must pass a valid row
     * index.
     */
    var selectedPosition: Int = 0
        private set

    init {
        replaceData(buildReasons())
    }

    @SuppressLint("NotifyDataSetChanged")
    fun select(position: Int) {
        if (selectedPosition == position) {
            return
        }

        selectedPosition = position
        // Redraws every row, so both the old and the new selection update their icons.
        notifyDataSetChanged()
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReasonViewHolder {
        val binding = ItemRevokeReasonBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return ReasonViewHolder(binding)
    }

    public override fun onBindViewHolder(viewHolder: ReasonViewHolder, position: Int) {
        // The base binding runs first, then this row's text and icon are set.
        super.onBindViewHolder(viewHolder, position)
        val reason = getItem(position)
        viewHolder.binding.reasonText.text = reason
        // Rows are recycled, so the icon is set in both branches to clear any state left from a
        // previous row.
        if (selectedPosition == position) {
            viewHolder.binding.checkIcon.setImageResource(R.mipmap.jbuser_icon_check_select)
        } else {
            viewHolder.binding.checkIcon.setImageResource(R.mipmap.jbuser_icon_check_normal)
        }
    }

    class ReasonViewHolder(val binding: ItemRevokeReasonBinding) : RecyclerView.ViewHolder(binding.root)

    fun buildReasons(): MutableList<String> {
        val reasonList = mutableListOf<String>()
        val reason1 = ResourceUtils.getStringById(R.string.jbuser_revoke_account_reason_1)
        /**
         * A reason whose string resource resolves to null is skipped. The list can then hold fewer
         * than four entries, and later reasons move up a position.
         */
        if (reason1 != null) {
            reasonList.add(reason1)
        }
        val reason2 = ResourceUtils.getStringById(R.string.jbuser_revoke_account_reason_2)
        if (reason2 != null) {
            // Reasons 2 and 3 are format strings filled in with the app name.
            reasonList.add(String.format(reason2, DeviceInfoUtils.getAppName(mContext)))
        }
        val reason3 = ResourceUtils.getStringById(R.string.jbuser_revoke_account_reason_3)
        if (reason3 != null) {
            reasonList.add(String.format(reason3, DeviceInfoUtils.getAppName(mContext)))
        }
        val reason4 = ResourceUtils.getStringById(R.string.jbuser_revoke_account_reason_4)
        if (reason4 != null) {
            reasonList.add(reason4)
        }
        return reasonList
    }
}
