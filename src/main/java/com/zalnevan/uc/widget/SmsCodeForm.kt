package com.zalnevan.uc.widget

import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.usercenter2.UserCenterUtils
import com.dordenia.common.utils.ToastUtils
import com.zalnevan.uc.R
import listener.DebouncedClickListener

/**
 * The phone / SMS code form (jbuser_phone_code_form) of the login and bind-phone screens: a
 * valid phone asks [onRequest] for a code; the answer starts a 60 s countdown on the button.
 */
internal class SmsCodeForm(root: View, private val onRequest: (phone: String) -> Unit) {

    companion object {
        /** The app has no captcha SDK: the SMS request's captcha fields carry these. */
        const val CAPTCHA_RANDOM = "jb-no-captcha"
        const val CAPTCHA_TICKET = "jb-no-captcha"
    }

    private val phoneEdit: EditText = root.find(R.id.jbuser_form_phone_edit)
    private val codeEdit: EditText = root.find(R.id.jbuser_form_code_edit)
    private val codeButton: TextView = root.find(R.id.jbuser_form_code_button)

    var smsCodeId: String? = null
        private set

    val phone: String
        get() = phoneEdit.text.toString().trim()

    val code: String
        get() = codeEdit.text.toString().trim()

    private val timer = object : CountDownTimer(60_000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            codeButton.text = "${millisUntilFinished / 1000}s"
        }

        override fun onFinish() {
            codeButton.isEnabled = true
            codeButton.setText(R.string.jbuser_revoke_confirm_smscode_get)
        }
    }

    init {
        codeButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                if (checkPhone()) {
                    codeButton.isEnabled = false
                    onRequest(phone)
                }
            }
        })
    }

    /** The code request's answer: an id starts the countdown, null gives the button back. */
    fun onSmsCodeId(id: String?) {
        smsCodeId = id
        if (id != null) {
            timer.start()
        } else {
            codeButton.isEnabled = true
            ToastUtils.showShortToast("验证码发送失败，请稍后重试")
        }
    }

    private fun checkPhone(): Boolean {
        val valid = UserCenterUtils.isValidPhone(phone)
        if (!valid) ToastUtils.showShortToast("请输入正确的手机号")
        return valid
    }

    /** True when a phone, a code id and a code are there; otherwise a toast says what is missing. */
    fun isComplete(): Boolean {
        if (!checkPhone()) return false
        val missing = when {
            smsCodeId == null -> "请先获取验证码"
            code.isEmpty() -> "请输入正确的短信验证码"
            else -> null
        }
        missing?.let { ToastUtils.showShortToast(it) }
        return missing == null
    }

    fun release() {
        timer.cancel()
    }
}
