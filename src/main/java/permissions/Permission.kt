package permissions

/**
 * 一次权限申请的结果: 全部授予, 或被拒且应向用户说明理由.
 */
class Permission(val name: String, val granted: Boolean, val shouldShowRationale: Boolean)
