/*
 * Binds or changes the account phone with the shared SmsCodeForm. Whether the account already has
 * a phone is read once in initViews and picks the view model for the code request, the observed
 * code id, the observed result and the submit call, so all four stay on one path. A true result
 * closes the screen; false leaves it open.
 */
package com.zalnevan.uc.phone

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.usercenter.viewmodel.BindPhoneViewModel
import app.usercenter.viewmodel.ChangePhoneViewModel
import com.dordenia.common.app.KiiBaseActivity
import com.zalnevan.uc.R
import com.zalnevan.uc.widget.find
import com.zalnevan.uc.widget.SmsCodeForm
import listener.DebouncedClickListener
import usercenter.AccountManager

/**
 * 绑定手机号 with an SMS code; an account that has a phone changes it (ChangePhoneViewModel).
 */
class JBUserCenterBindPhoneActivity : KiiBaseActivity<ViewBinding>() {

    /**
     * Both view models are lazy, so only the one the chosen path touches is created.
     */
    private val bindViewModel by lazy { ViewModelProvider(this)[BindPhoneViewModel::class.java] }
    private val changeViewModel by lazy { ViewModelProvider(this)[ChangePhoneViewModel::class.java] }
    private lateinit var form: SmsCodeForm

    override fun createViewBinding(inflater: LayoutInflater): ViewBinding {
        val root = inflater.inflate(R.layout.jbuser_activity_bind_phone, null)
        return ViewBinding { root }
    }

    override fun initViews() {
        val root = binding.root
        val changing = AccountManager.hasPhone()
        root.find<TextView>(R.id.jbuser_title_text).text = if (changing) "更换手机号" else "绑定手机号"
        root.find<View>(R.id.jbuser_title_back).setOnClickListener { finish() }
        form = SmsCodeForm(root) { phone ->
            val random = SmsCodeForm.CAPTCHA_RANDOM
            val ticket = SmsCodeForm.CAPTCHA_TICKET
            if (changing) changeViewModel.requestSmsCode(phone, random, ticket) else bindViewModel.requestSmsCode(phone, random, ticket)
        }
        val smsCodeId = if (changing) changeViewModel.getSmsCodeIdLive() else bindViewModel.getSmsCodeIdLive()
        smsCodeId.observe(this) { form.onSmsCodeId(it) }
        val result = if (changing) changeViewModel.getChangeResultLive() else bindViewModel.getBindResultLive()
        // Only true finishes; a false result leaves the filled form in place.
        result.observe(this) { if (it) finish() }
        root.find<View>(R.id.jbuser_bind_phone_button).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // A failed check has already shown its toast, so the click just returns.
                if (!form.isComplete()) return
                if (changing) {
                    changeViewModel.changePhone(form.phone, form.smsCodeId, form.code)
                } else {
                    bindViewModel.bindPhone(form.phone, form.smsCodeId, form.code)
                }
            }
        })
    }

    /**
     * Cancels the form's countdown so it stops updating this screen's views.
     */
    override fun onDestroyData() {
        form.release()
    }
}
