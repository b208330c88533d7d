/*
 * Phone login screen built on SmsCodeForm: the form's code request and the returned id go through
 * LoginViewModel, and a login click must pass the form's checks and the agreement box before
 * loginWithSmsCode runs. A successful status calls LoginLauncher.finish(true) and closes; if the
 * screen is destroyed without that, it reports false instead.
 */
package com.zalnevan.uc.login

import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.login.LoginLauncher
import app.login.LoginViewModel
import app.resource.ResourceUtils
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.DeviceInfoUtils
import com.dordenia.common.utils.ToastUtils
import com.zalnevan.uc.R
import com.zalnevan.uc.widget.find
import com.zalnevan.uc.widget.SmsCodeForm
import listener.DebouncedClickListener

/**
 * 短信验证码登录: phone, code with countdown, agreement; the result goes to LoginLauncher.finish.
 */
class JBUserCenterLoginActivity : KiiBaseActivity<ViewBinding>() {

    private val viewModel by lazy { ViewModelProvider(this)[LoginViewModel::class.java] }
    private lateinit var form: SmsCodeForm
    private lateinit var agreeCheck: CheckBox
    /**
     * Set just before finish on success, so onDestroyData does not also report a cancel.
     */
    private var loggedIn = false

    override fun createViewBinding(inflater: LayoutInflater): ViewBinding {
        val root = inflater.inflate(R.layout.jbuser_activity_login, null)
        // The layout is inflated without a parent and wrapped in a ViewBinding whose root is that
        // view.
        return ViewBinding { root }
    }

    override fun initViews() {
        val root = binding.root
        root.find<TextView>(R.id.jbuser_title_text).text = "手机号登录"
        root.find<View>(R.id.jbuser_title_back).setOnClickListener { finish() }
        // The form supplies only the phone; the captcha fields always carry the form's fixed
        // constants.
        form = SmsCodeForm(root) { viewModel.requestSmsCode(it, SmsCodeForm.CAPTCHA_RANDOM, SmsCodeForm.CAPTCHA_TICKET) }
        agreeCheck = root.find(R.id.jbuser_login_agree_check)
        agreeCheck.text = "我已阅读并同意" +
            String.format(ResourceUtils.getStringById(R.string.jbuser_login_protocol_name), DeviceInfoUtils.getAppName(this))
        root.find<View>(R.id.jbuser_login_button).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                login()
            }
        })
        viewModel.getSmsCodeResult().observe(this) { form.onSmsCodeId(it) }
        // Observed with this activity as owner, so updates stop once it is destroyed; a failure
        // without a message falls back to the default toast.
        viewModel.getLoginStatus().observe(this) { (success, error) ->
            if (success) {
                loggedIn = true
                LoginLauncher.finish(true)
                finish()
            } else {
                ToastUtils.showShortToast(error ?: "登录失败，请稍后重试")
            }
        }
    }

    private fun login() {
        if (!form.isComplete()) return
        if (!agreeCheck.isChecked) {
            ToastUtils.showShortToast("请同意服务条款")
            return
        }
        // isComplete has already checked that smsCodeId is not null, so the !! here cannot throw;
        // the start extras go along with the request.
        viewModel.loginWithSmsCode(form.smsCodeId!!, form.code, intent.extras)
    }

    override fun onDestroyData() {
        form.release()
        // Leaving without logging in reports a cancel.
        if (!loggedIn) LoginLauncher.finish(false)
    }
}
