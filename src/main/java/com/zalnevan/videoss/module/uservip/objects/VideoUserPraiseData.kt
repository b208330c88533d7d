package com.zalnevan.videoss.module.uservip.objects

/**
 * 会员页的用户评价: 昵称, 头像资源, 身份, 评价内容.
 */
class VideoUserPraiseData {
    private var name: String? = null
    private var avatarRes: Int = 0
    private var role: String? = null
    private var content: String? = null

    fun j(name: String?) { this.name = name }

    fun a(avatarRes: Int) { this.avatarRes = avatarRes }

    fun s(role: String?) { this.role = role }

    fun x(content: String?) { this.content = content }

    fun z(): Int = avatarRes

    fun f(): String? = name

    fun p(): String? = content

    fun l(): String? = role
}

/**
 * 会员页的特权说明: 标题, 图片资源, 描述.
 */
class VideoPrivilegeData {
    private var title: String? = null
    private var imageRes: Int = 0
    private var desc: String? = null

    fun h(title: String?) { this.title = title }

    fun x(imageRes: Int) { this.imageRes = imageRes }

    fun p(desc: String?) { this.desc = desc }

    fun m(): Int = imageRes

    fun f(): String? = title

    fun w(): String? = desc
}
