package app.auth

/**
 * 标记需要带上当前账号 Authorization 头的接口方法(由 TokenInterceptor 处理).
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequireAccountToken
