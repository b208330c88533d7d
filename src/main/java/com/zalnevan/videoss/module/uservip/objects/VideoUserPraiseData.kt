package com.zalnevan.videoss.module.uservip.objects

/**
 * 会员页的用户评价: 昵称, 头像资源, 身份, 评价内容.
 */
class VideoUserPraiseData {
    var name: String? = null
    var avatarRes: Int = 0
    var role: String? = null
    var content: String? = null
}

/**
 * 会员页的特权说明: 标题, 图片资源, 描述.
 */
class VideoPrivilegeData {
    var title: String? = null
    var imageRes: Int = 0
    var desc: String? = null
}
