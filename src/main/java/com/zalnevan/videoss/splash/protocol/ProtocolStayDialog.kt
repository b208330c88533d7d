/*
 * Shows a dialog with a caption built from the tips caption resource, with the protocol name and
 * the privacy name marked by HighlightSpan. Its two buttons forward taps to listeners that callers
 * store through the setters. onInitializeView wires firstButton and secondButton to read those
 * fields at click time, then sets the caption through dealWithHighLightText. Because of this, the
 * order of setter calls and view setup does not matter, and a null listener leaves its button
 * inert.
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
import app.binding.ChoiceButtonsBinding

class ProtocolStayDialog : KiiBaseDialog<ChoiceButtonsBinding>() {

    /**
     * Invoked by taps on firstButton; while null, those taps do nothing.
     */
    private var mNegativeClickListener: View.OnClickListener? = null
    /**
     * Invoked by taps on secondButton; while null, those taps do nothing.
     */
    private var mPositiveClickListener: View.OnClickListener? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ChoiceButtonsBinding {
        return ChoiceButtonsBinding.inflate(inflater, parent, attachToParent)
    }

    fun setNegativeClickListener(listener: View.OnClickListener?) {
        mNegativeClickListener = listener
    }

    fun setPositiveClickListener(listener: View.OnClickListener?) {
        mPositiveClickListener = listener
    }

    override fun onInitializeView(bundle: Bundle?) {
        binding.let {
            // onDebouncedClick reads the field at tap time rather than capturing it now, so a
            // later setNegativeClickListener call is still used.
            it.firstButton.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View?) {
                    mNegativeClickListener?.onClick(view)
                }
            })
            it.secondButton.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View?) {
                    mPositiveClickListener?.onClick(view)
                }
            })

            val tips = ResourceUtils.getStringById(R.string.dialog_privacy_policy_tips_caption)
            val protocol = ResourceUtils.getStringById(R.string.dialog_policy_protocol_name)
            val privacy = ResourceUtils.getStringById(R.string.dialog_policy_privacy_name)
            it.captionText.text = dealWithHighLightText(tips, protocol, privacy)
            // Needed so touches on clickable spans in the caption reach them; without it, such
            // spans would not respond.
            it.captionText.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Returns null for null or empty content. Otherwise only the first match of each non-empty
     * name gets a span. For example, content "See Policy now" with privacyAgreement "Policy" finds
     * index 4, so the span covers [4, 10). Names missing from the content leave it unmarked.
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
            // Neither name is usable, so the text is returned with no spans.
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
            // Searched independently of the service name, so identical or overlapping names give
            // overlapping spans.
            val first = spannableString.indexOf(privacyAgreement)
            if (first != -1) {
                val end = first + privacyAgreement.length
                spannableString.setSpan(HighlightSpan(1), first, end, SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannableString
    }
}
