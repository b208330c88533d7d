/*
 * Clickable span that opens the user agreement for index 0 and the privacy policy otherwise. It is
 * drawn in a fixed color without underline.
 */
package app.privacy

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * 协议弹窗说明文字中的高亮协议名: 0 为用户协议, 1 为隐私政策, 点击打开对应页面.
 */
class HighlightSpan(private val index: Int) : ClickableSpan() {

    override fun onClick(widget: View) {
        if (index == 0) {
            AgreementLinks.openUserAgreement()
        } else {
            AgreementLinks.openPrivacyPolicy()
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor("#F95E1E")
        // Clears the underline that ClickableSpan draws by default.
        ds.isUnderlineText = false
    }
}
