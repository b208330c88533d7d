package com.zalnevan.uc.objects

import com.google.gson.annotations.SerializedName

/** 用户中心通用结果: status 1 = ok; wechat_nickname after a WeChat bind. */
class JBUserCommonResult(
    @SerializedName("status") private val status: Int = 0,
    @SerializedName("wechat_nickname") val wechatNickname: String? = null
) {
    val isSuccess: Boolean
        get() = status == 1
}

/** 短信验证码请求结果. */
class JBUserSmsCodeResult(@SerializedName("sms_code_id") val smsCodeId: String? = null)

/** 头像上传结果: the new avatar URL. */
class JBUserAvatarResult(@SerializedName("avatar_url") val avatarUrl: String? = null)
