/*
 * Account cancellation screen: a reason list whose taps go to the adapter's select, and a button
 * that opens JBUserCenterRevokeDialog. The dialog asks AccountViewModel for an SMS code to the
 * account phone and then verifies the typed code. Both answers arrive through LiveData observed
 * here, which either tells the last opened dialog that a code was sent or shows a toast, and a
 * true verify result closes the screen.
 */
package com.zalnevan.uc.revoke

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.usercenter.revoke.AccountViewModel
import app.usercenter.revoke.RevokeReasonAdapter
import app.usercenter2.AccountManager as AccountStore
import app.usercenter2.BaseRecyclerAdapter
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ToastUtils
import com.zalnevan.uc.R
import com.zalnevan.uc.widget.find
import com.zalnevan.uc.widget.SmsCodeForm
import listener.DebouncedClickListener

/**
 * 注销账号: pick a reason, then confirm with an SMS code sent to the account's phone.
 */
class JBUserCenterRevokeActivity : KiiBaseActivity<ViewBinding>() {

    private val viewModel by lazy { ViewModelProvider(this)[AccountViewModel::class.java] }
    /**
     * Holds the most recently shown dialog so the code-id observer can reach it; null until the
     * button is first pressed.
     */
    private var dialog: JBUserCenterRevokeDialog? = null

    override fun createViewBinding(inflater: LayoutInflater): ViewBinding {
        val root = inflater.inflate(R.layout.jbuser_activity_revoke, null)
        return ViewBinding { root }
    }

    override fun initViews() {
        val root = binding.root
        root.find<TextView>(R.id.jbuser_title_text).text = "注销账号"
        root.find<View>(R.id.jbuser_title_back).setOnClickListener { finish() }
        val adapter = RevokeReasonAdapter(this)
        adapter.setClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                adapter.select(position)
            }
        })
        val list = root.find<RecyclerView>(R.id.jbuser_revoke_reason_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        root.find<View>(R.id.jbuser_revoke_button).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                showRevokeDialog()
            }
        })
        // A non-null id marks the current dialog as having requested a code, and the call is
        // skipped while no dialog exists; null shows a failure toast.
        viewModel.smsCodeId.observe(this) {
            if (it != null) {
                dialog?.setCurrentRequestedSms(true)
            } else {
                ToastUtils.showShortToast("验证码发送失败，请稍后重试")
            }
        }
        viewModel.verifyResult.observe(this) { revoked ->
            if (revoked) {
                ToastUtils.showShortToast("账号已注销")
                finish()
            } else {
                ToastUtils.showShortToast("注销失败，请稍后重试")
            }
        }
    }

    private fun showRevokeDialog() {
        val revokeDialog = JBUserCenterRevokeDialog()
        // The phone comes from the aliased app.usercenter2 AccountManager, a different class from
        // the usercenter one the other screens use.
        revokeDialog.setCurrentPhoneNumber(AccountStore.getCurrentProfile()?.phone)
        revokeDialog.setRevokeListener(object : JBUserCenterRevokeDialog.RevokeListener {
            override fun onSmsCodeRequested(phoneNumber: String?) {
                // A null or empty phone gives a toast and no request.
                if (phoneNumber.isNullOrEmpty()) {
                    ToastUtils.showShortToast("请先绑定手机号")
                } else {
                    viewModel.requestSmsCode(phoneNumber, SmsCodeForm.CAPTCHA_RANDOM, SmsCodeForm.CAPTCHA_TICKET)
                }
            }

            override fun onRevokeConfirmed(inputSmsCode: String) {
                // Sends the latest id held by the view model, which is null if no code was sent
                // yet, with the account id and the typed code.
                viewModel.verifySmsCode(AccountStore.getCurrentAccountId(), viewModel.smsCodeId.value, inputSmsCode)
            }
        })
        // Kept before show so a code id arriving later reaches this dialog.
        dialog = revokeDialog
        revokeDialog.show(supportFragmentManager, "revoke_dialog")
    }
}
