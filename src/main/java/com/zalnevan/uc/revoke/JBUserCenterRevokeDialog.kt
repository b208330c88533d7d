/*
 * Shows a dialog that asks for an SMS code to confirm a revoke. The tip line shows the masked
 * phone number, the code button forwards a request for that number to the listener, and Confirm
 * passes a non-empty code to the listener and dismisses. A 60-second CountDownTimer, owned by the
 * dialog and cancelled in onDestroy, disables the code button and shows the seconds left. It
 * starts in onInitializeView when mCurrentRequestedSms is already true, or from
 * setCurrentRequestedSms once the dialog is active, and onFinish clears the flag and re-enables
 * the button.
 */
package com.zalnevan.uc.revoke

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import listener.DebouncedClickListener
import com.zalnevan.uc.R
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.common.utils.AppUtils
import com.dordenia.common.utils.ToastUtils
import databinding.DialogRevokeBinding
import app.usercenter2.UserCenterUtils
import app.resource.ResourceUtils

internal class JBUserCenterRevokeDialog :
    KiiBaseDialog<DialogRevokeBinding>() {

    interface RevokeListener {
        fun onSmsCodeRequested(phoneNumber: String?)
        fun onRevokeConfirmed(inputSmsCode: String)
    }

    private var mCurrentPhoneNumber: String? = null
    private var mRevokeListener: RevokeListener? = null

    fun setCurrentPhoneNumber(phoneNumber: String?) {
        mCurrentPhoneNumber = phoneNumber
    }

    /**
     * True while a requested code's countdown should run; onFinish sets it back to false.
     */
    private var mCurrentRequestedSms = false
    fun setCurrentRequestedSms(requested: Boolean) {
        mCurrentRequestedSms = requested
        // If a code was requested and the dialog is already showing, the countdown restarts now.
        // Otherwise onInitializeView starts it once the views exist.
        if (requested && isDialogActive()) {
            startSmsCodeCountDownTimer()
            setSmsCodeButtonEnable(false)
        }
    }

    fun setRevokeListener(listener: RevokeListener?) {
        mRevokeListener = listener
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): DialogRevokeBinding {
        return DialogRevokeBinding.inflate(inflater, container, attachToParent)
    }

    @SuppressLint("SetTextI18n")
    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.smsCodeEditText.requestFocus()
        binding.confirmButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                if (dealWithRevokeConfirmAction()) {
                    dismissAllowingStateLoss() // 点击确定按钮后，隐藏对话框
                }
            }
        })
        binding.cancelButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                dismissAllowingStateLoss()
            }
        })
        binding.smsCodeButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // Only asks the listener; the countdown waits for the caller to report the request
                // through setCurrentRequestedSms(true).
                mRevokeListener?.onSmsCodeRequested(mCurrentPhoneNumber)
            }
        })

        val maskPhoneNumber = UserCenterUtils.maskPhone(mCurrentPhoneNumber)
        binding.tipTextView.text = "我们已经向您的手机号${maskPhoneNumber}发送了验证码"

        // 聚焦光标显示并显示键盘
        postRunnable(
            { AppUtils.showKeyboard(context, binding.smsCodeEditText) }, 100
        )

        // 如果已经请求过验证码，则开始倒计时
        if (mCurrentRequestedSms) {
            startSmsCodeCountDownTimer()
            setSmsCodeButtonEnable(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mSmsCodeCountDownTimer.cancel()
    }

    /**
     * Returns true only when the listener was handed a non-empty code without an exception, the
     * one case where Confirm dismisses; an empty field keeps the dialog open with a toast.
     */
    private fun dealWithRevokeConfirmAction(): Boolean {
        if (!isDialogActive()) {
            return false
        }
        runCatching {
            val inputCode = binding.smsCodeEditText.text?.toString()
            if (inputCode.isNullOrEmpty()) {
                ToastUtils.showShortToast("请输入正确的短信验证码")
                return false
            }
            mRevokeListener?.onRevokeConfirmed(inputCode)
            return true
        }
        return false
    }

    /**
     * Disabling changes only the state and colour and leaves the text to onTick; the label is
     * restored only when enabling.
     */
    private fun setSmsCodeButtonEnable(enable: Boolean) {
        if (isDialogActive()) {
            binding.smsCodeButton.isEnabled = enable
            val textColor = if (enable) {
                ResourceUtils.getColorById(R.color.jbuser_common_blue_color)
            } else {
                ResourceUtils.getColorById(R.color.jbuser_thirdly_text_color)
            }
            binding.smsCodeButton.setTextColor(textColor)
            if (enable) {
                binding.smsCodeButton.setText(R.string.jbuser_revoke_confirm_smscode_get)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private var mSmsCodeCountDownTimer = object : CountDownTimer((60 * 1000).toLong(), 1000) {
        override fun onFinish() {
            mCurrentRequestedSms = false
            runCatching {
                if (isDialogActive()) {
                    setSmsCodeButtonEnable(true)
                }
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            runCatching {
                if (isDialogActive()) {
                    binding.smsCodeButton.text = "${millisUntilFinished / 1000}s"
                }
            }
        }
    }

    private fun startSmsCodeCountDownTimer() {
        // Cancelling first makes a restart count again from the full 60 s.
        mSmsCodeCountDownTimer.cancel()
        mSmsCodeCountDownTimer.start()
    }
}
