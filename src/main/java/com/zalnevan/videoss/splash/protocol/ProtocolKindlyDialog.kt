/*
 * Shows a dialog whose caption has the protocol name and the privacy name marked with
 * HighlightSpan, and whose two buttons pass taps on to listeners that callers set. The setters
 * only store the listeners in fields. onInitializeView wires each button to read its field when a
 * debounced click fires, so the setters work before or after the view is set up. It then builds
 * the caption through dealWithHighLightText.
 */
package com.zalnevan.videoss.splash.protocol

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import listener.DebouncedClickListener
import com.zalnevan.videoss.R
import com.dordenia.common.app.KiiBaseDialog
import app.resource.ResourceUtils
import app.privacy.HighlightSpan
import app.binding.ActionButtonsBinding

class ProtocolKindlyDialog : KiiBaseDialog<ActionButtonsBinding>() {

    /**
     * Invoked by taps on primaryButton; while null, those taps do nothing.
     */
    private var mNegativeClickListener: View.OnClickListener? = null
    /**
     * Invoked by taps on secondaryButton; while null, those taps do nothing.
     */
    private var mPositiveClickListener: View.OnClickListener? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ActionButtonsBinding {
        return ActionButtonsBinding.inflate(inflater, parent, attachToParent)
    }

    fun setNegativeClickListener(listener: View.OnClickListener?) {
        mNegativeClickListener = listener
    }

    fun setPositiveClickListener(listener: View.OnClickListener?) {
        mPositiveClickListener = listener
    }

    override fun onInitializeView(bundle: Bundle?) {
        binding.let {
            // The field is read only when the click fires, so a listener set after initialization
            // is still used.
            it.primaryButton.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View?) {
                    mNegativeClickListener?.onClick(view)
                }
            })
            it.secondaryButton.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View?) {
                    mPositiveClickListener?.onClick(view)
                }
            })

            val tips = ResourceUtils.getStringById(R.string.dialog_privacy_policy_peace_caption)
            val protocol = ResourceUtils.getStringById(R.string.dialog_policy_protocol_name)
            val privacy = ResourceUtils.getStringById(R.string.dialog_policy_privacy_name)
            it.captionText.text = dealWithHighLightText(tips, protocol, privacy)
            // Lets the caption's text view pass touches to any clickable spans in it; without it,
            // such spans would not react to taps.
            it.captionText.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Returns null for null or empty content. Otherwise only the first occurrence of each
     * non-empty name is marked. For example, content "Read Terms and Privacy" with
     * serviceAgreement "Terms" gives index 5 and a span over [5, 10). A name that does not occur
     * adds no span.
     */
    private fun dealWithHighLightText(
        content: String?,
        serviceAgreement: String?,
        privacyAgreement: String?
    ): SpannableString? {
        if (content == null || content.isEmpty()) {
            return null
        }

        val spannableString = SpannableString(content)
        if ((serviceAgreement == null || serviceAgreement.isEmpty())
            && (privacyAgreement == null || privacyAgreement.isEmpty())
        ) {
            // No names to look for, so the plain text is returned without spans.
            return spannableString
        }
        if (!(serviceAgreement == null || serviceAgreement.isEmpty())) {
            val first = spannableString.indexOf(serviceAgreement)
            if (first != -1) {
                val end = first + serviceAgreement.length
                spannableString.setSpan(HighlightSpan(0), first, end, SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        if (!(privacyAgreement == null || privacyAgreement.isEmpty())) {
            // Searched on its own, so if it equals or overlaps the service name, both spans cover
            // the same characters.
            val first = spannableString.indexOf(privacyAgreement)
            if (first != -1) {
                val end = first + privacyAgreement.length
                spannableString.setSpan(HighlightSpan(1), first, end, SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannableString
    }
}
