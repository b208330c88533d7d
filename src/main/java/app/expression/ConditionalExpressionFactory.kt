/*
 * A marker for conditional expression factories; it adds nothing to ExpressionFactory.
 */
package app.expression

@ExperimentalExpressionApi
@SinceKotlin("1.3")
interface ConditionalExpressionFactory : ExpressionFactory
