/*
 * A user-center account profile mapped from JSON by Gson and Java-serializable. Nickname, avatar,
 * phone and WeChat fields have setters so they can change after parsing; the rest are read-only.
 */
package com.dordenia.common.profile.objects;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/** 用户中心的账户资料 (api/user). */
public class AccountProfile implements Serializable {
    @SerializedName("account_id") private String accountId;
    @SerializedName("user_id") private String userId;
    @SerializedName("nickname") private String nickname;
    @SerializedName("avatar_url") private String avatarUrl;
    @SerializedName("phone") private String phone;
    /**
     * An int, so it is 0 when the key is absent.
     */
    @SerializedName("wechat_bind_state") private int wechatBindState;
    @SerializedName("wechat_nickname") private String wechatNickname;
    /** "passwd", "sms", "wechat" or "onekey". */
    @SerializedName("login_type") private String loginType;
    /** 1 = formal account. */
    @SerializedName("account_type") private int accountType;

    public String getAccountId() { return accountId; }
    public String getUserId() { return userId; }
    /**
     * The same value as getUserId, under a second name.
     */
    public String userId() { return userId; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public int getWechatBindState() { return wechatBindState; }
    public void setWechatBindState(int wechatBindState) { this.wechatBindState = wechatBindState; }
    public String getWechatNickname() { return wechatNickname; }
    public void setWechatNickname(String wechatNickname) { this.wechatNickname = wechatNickname; }
    public String getLoginType() { return loginType; }
    /**
     * 0 when account_type is absent, which differs from the formal value 1.
     */
    public int getAccountType() { return accountType; }
}
