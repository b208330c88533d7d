package app.annotation

/**
 * 标记在后台线程调用的接口方法.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ThreadCall
