/*
 * Profile screen whose rows open the avatar, nickname, phone, account binding, cancellation and
 * logout actions. Whether the cancellation and logout rows show comes from the boolean extras that
 * start puts in. Every display update goes through render, which reads the current profile from
 * AccountManager whether the view model's LiveData or the account listener triggered it. The
 * listener is added in initViews and removed in onDestroyData, and a logout or offline event
 * closes the screen.
 */
package com.zalnevan.uc.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.usercenter2.ImagePickerHelper
import app.usercenter2.UserCenterUtils
import com.bumptech.glide.Glide
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.profile.objects.AccountProfile
import com.dordenia.common.utils.AppUtils
import com.zalnevan.uc.R
import com.zalnevan.uc.widget.find
import java.io.File
import listener.DebouncedClickListener
import user.profile.PicturePermissionStore
import user.profile.UserProfileViewModel
import usercenter.AccountManager
import usercenter.callback.AccountProfileListener
import usercenter.callback.LoginListener

/**
 * 个人资料: avatar, nickname, phone and WeChat binding; logout and account cancellation per the
 * start flags. Closes when the session ends.
 */
class JBUserCenterProfileActivity : KiiBaseActivity<ViewBinding>() {

    companion object {
        private const val EXTRA_SHOW_REVOKE = "extra_show_revoke"
        private const val EXTRA_SHOW_LOGOUT = "extra_show_logout"

        /**
         * The extras are keyed by the private constants above, so this is the way to set the two
         * row flags; the context is passed on to AppUtils as given, null included.
         */
        fun start(context: Context?, showRevoke: Boolean, showLogout: Boolean) {
            val extras = Bundle()
            extras.putBoolean(EXTRA_SHOW_REVOKE, showRevoke)
            extras.putBoolean(EXTRA_SHOW_LOGOUT, showLogout)
            AppUtils.startActivityWithExtras(context, JBUserCenterProfileActivity::class.java, extras)
        }
    }

    private val viewModel by lazy { ViewModelProvider(this)[UserProfileViewModel::class.java] }
    private lateinit var imagePicker: ImagePickerHelper

    /**
     * One object serves both listener types, so the same instance can be added to and later
     * removed from both lists.
     */
    private val accountListener = object : LoginListener, AccountProfileListener {
        override fun onUserLogout() = finish()
        override fun onUserOffline() = finish()
        override fun onLogin(profile: AccountProfile?) = render()
        override fun onLogout(profile: AccountProfile?) = render()
        override fun onProfileRefresh(profile: AccountProfile?) = render()
        override fun onProfileUpdate(profile: AccountProfile?) = render()
    }

    override fun createViewBinding(inflater: LayoutInflater): ViewBinding {
        val root = inflater.inflate(R.layout.jbuser_activity_profile, null)
        return ViewBinding { root }
    }

    override fun initViews() {
        val extras = intent.extras
        view<TextView>(R.id.jbuser_title_text).text = "个人资料"
        view<View>(R.id.jbuser_title_back).setOnClickListener { finish() }
        // A missing extra or missing bundle reads as false and hides the row.
        view<View>(R.id.jbuser_profile_revoke_row).visibility =
            if (extras?.getBoolean(EXTRA_SHOW_REVOKE) == true) View.VISIBLE else View.GONE
        view<View>(R.id.jbuser_profile_logout).visibility =
            if (extras?.getBoolean(EXTRA_SHOW_LOGOUT) == true) View.VISIBLE else View.GONE
        imagePicker = ImagePickerHelper(this)
        // The crop already gives a 200×200 image: upload it as it is.
        imagePicker.setProcessEnabled(false)
        // A null result file is ignored, so nothing is uploaded.
        imagePicker.setCallback(object : ImagePickerHelper.CropCallback {
            override fun onResult(bitmapFile: File?) {
                bitmapFile?.let { viewModel.updateAvatar(it) }
            }
        })
        onClick(R.id.jbuser_profile_avatar_row) { pickAvatar() }
        onClick(R.id.jbuser_profile_nickname_row) { modifyName() }
        onClick(R.id.jbuser_profile_phone_row) { AccountManager.bindPhone(this) }
        onClick(R.id.jbuser_profile_wechat_row) { AccountManager.bindWeChat(true) }
        onClick(R.id.jbuser_profile_revoke_row) { AccountManager.openRevoke(this) }
        onClick(R.id.jbuser_profile_logout) { AccountManager.logout(true) }
        // The observed value itself is unused: render reads the profile from AccountManager.
        viewModel.profile().observe(this) { render() }
        AccountManager.addLoginListener(accountListener)
        AccountManager.addProfileListener(accountListener)
    }

    /**
     * Looks the view up again on every call; the view type is inferred from the call site.
     */
    private fun <V : View> view(id: Int): V = binding.root.find(id)

    private fun onClick(id: Int, action: () -> Unit) {
        view<View>(id).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                action()
            }
        })
    }

    /**
     * With no profile it returns with the views untouched, so the last shown values stay.
     */
    private fun render() {
        val profile = AccountManager.getProfile() ?: return
        view<TextView>(R.id.jbuser_profile_nickname).text = profile.nickname
        // A null result from maskPhone falls back to the not-bound label.
        view<TextView>(R.id.jbuser_profile_phone).text = UserCenterUtils.maskPhone(profile.phone) ?: "未绑定"
        view<TextView>(R.id.jbuser_profile_wechat).text =
            if (profile.wechatBindState == 1) profile.wechatNickname ?: "已绑定" else "未绑定"
        val avatar = view<ImageView>(R.id.jbuser_profile_avatar)
        // A null or empty URL uses the bundled default image instead of a Glide request.
        if (profile.avatarUrl.isNullOrEmpty()) {
            avatar.setImageResource(R.drawable.video_user_profile_default)
        } else {
            Glide.with(this).load(profile.avatarUrl).into(avatar)
        }
    }

    /**
     * Item 0 takes a photo; any other choice asks for storage access through the picker.
     */
    private fun pickAvatar() {
        AlertDialog.Builder(this)
            .setItems(arrayOf("拍照", "从相册选择")) { _, which ->
                if (which == 0) takePhoto() else imagePicker.requestStoragePermission()
            }
            .show()
    }

    /** The camera is used once the user has allowed it here. */
    private fun takePhoto() {
        // Once the stored flag is set, later calls skip the prompt and open the camera at once.
        if (PicturePermissionStore.isGranted()) {
            imagePicker.takePhoto()
            return
        }
        // Otherwise the prompt's allow button stores the flag before opening the camera, and
        // cancel does nothing.
        AlertDialog.Builder(this)
            .setMessage("拍摄头像需要使用相机")
            .setPositiveButton("允许") { _, _ ->
                PicturePermissionStore.grant()
                imagePicker.takePhoto()
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun modifyName() {
        val dialog = JBUserCenterModifyNameDialog()
        // The dialog starts from the current nickname, or none when there is no profile; the
        // confirmed text, possibly null, goes to updateNickname.
        dialog.setCurrentEditName(AccountManager.getProfile()?.nickname)
        dialog.setModifyNameListener(object : JBUserCenterModifyNameDialog.ModifyNameListener {
            override fun onNameConfirmed(modifyName: String?) {
                viewModel.updateNickname(modifyName)
            }
        })
        dialog.show(supportFragmentManager, "modify_name")
    }

    /**
     * Mirrors the two add calls in initViews.
     */
    override fun onDestroyData() {
        AccountManager.removeLoginListener(accountListener)
        AccountManager.removeProfileListener(accountListener)
    }
}
