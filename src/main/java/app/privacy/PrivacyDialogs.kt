/*
 * Runs a two-step consent flow. If consent is already stored, it reports acceptance at once;
 * otherwise it shows a first dialog and, on refusal, a second one. Agreeing in either dialog
 * stores consent through ProtocolState and calls onAccepted, and only refusing in the second
 * dialog calls onDeclined. The listener field is read when a button is clicked, so it should be
 * set before dialogs are shown.
 */
package app.privacy

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.protocol.ProtocolState
import com.zalnevan.videoss.splash.protocol.ProtocolKindlyDialog
import com.zalnevan.videoss.splash.protocol.ProtocolStayDialog

/**
 * 隐私协议弹窗管理类
 *
 * 功能：管理隐私协议的双层弹窗流程
 * - 第一层弹窗：询问用户是否同意隐私协议
 * - 第二层弹窗：如果用户拒绝，再次确认
 *
 * 使用方式：
 * ```kotlin
 * val privacyDialogs = PrivacyDialogs()
 * privacyDialogs.setListener(object : PrivacyDialogs.ProtocolListener {
 *     override fun onAccepted() {
 *         // 用户同意后的逻辑
 *     }
 *     override fun onDeclined() {
 *         // 用户拒绝后的逻辑
 *     }
 * })
 * privacyDialogs.showProtocolIfNeeded(activity)
 * ```
 *
 * @see [ProtocolState.isAccepted] 检查用户是否已同意
 */
class PrivacyDialogs {
    /**
     * 隐私协议监听器接口
     *
     * 用于监听用户的协议同意/拒绝状态变化
     */
    interface ProtocolListener {
        /**
         * 用户同意隐私协议回调
         * 触发条件：用户已同意过协议，或点击"同意"按钮
         */
        fun onAccepted()

        /**
         * 用户拒绝隐私协议回调
         * 触发条件：用户在双层弹窗中都选择拒绝
         */
        fun onDeclined()
    }

    /**
     * When null, acceptance is still stored through ProtocolState but no callback runs.
     */
    private var listener: ProtocolListener? = null

    /**
     * 设置协议监听器
     *
     * @param listener 协议监听器实现对象，可为空
     */
    fun setListener(listener: ProtocolListener?) {
        this.listener = listener
    }

    /**
     * 显示隐私协议弹窗（如果需要）
     *
     * 如果用户已经同意过协议，直接回调 onAccepted()
     * 否则显示第一层隐私协议弹窗
     *
     * @param activity 当前Activity
     */
    fun showProtocolIfNeeded(activity: FragmentActivity) {
        // With consent already stored, no dialog is shown and onAccepted fires before this method
        // returns.
        if (ProtocolState.isAccepted()) {
            listener?.onAccepted()
            return
        }
        showFirstDialog(activity.supportFragmentManager)
    }

    /**
     * 显示第一层隐私协议弹窗
     *
     * 拒绝时显示第二层弹窗，同意时记录同意状态并回调 onAccepted()
     *
     * @param fragmentManager Fragment管理器
     */
    fun showFirstDialog(fragmentManager: FragmentManager) {
        val dialog = ProtocolKindlyDialog().apply {
            setCancelOutside(false)
            // Refusing here does not call onDeclined; it only moves on to the second dialog.
            setNegativeClickListener {
                dismissAllowingStateLoss()
                showStayDialog(fragmentManager)
            }
            setPositiveClickListener {
                dismissAllowingStateLoss()
                // Consent is stored before the callback, so a listener that checks
                // ProtocolState.isAccepted sees true.
                ProtocolState.accept()
                listener?.onAccepted()
            }
        }
        dialog.show(fragmentManager, "protocol_first")
    }

    /**
     * 显示第二层隐私协议弹窗
     *
     * 当用户在第一层弹窗拒绝后显示
     * 用于给用户二次确认的机会
     *
     * @param fragmentManager Fragment管理器
     */
    fun showStayDialog(fragmentManager: FragmentManager) {
        val dialog = ProtocolStayDialog().apply {
            setCancelOutside(false)
            setNegativeClickListener {
                dismissAllowingStateLoss()
                // This is the only path to onDeclined, and nothing is stored here.
                listener?.onDeclined()
            }
            setPositiveClickListener {
                dismissAllowingStateLoss()
                ProtocolState.accept()
                listener?.onAccepted()
            }
        }
        dialog.show(fragmentManager, "protocol_stay")
    }
}
