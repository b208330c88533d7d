/*
 * An opt-in marker; using it without opting in gives a compiler warning.
 */
package app.expression

@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@RequiresOptIn
@SinceKotlin("1.3")
annotation class ExperimentalExpressionApi
