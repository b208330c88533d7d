/*
 * A scope type that only inherits ExpressionFactory's toExpression conversion.
 */
package app.expression

@ExperimentalExpressionApi
@SinceKotlin("1.3")
interface ExpressionScope : ExpressionFactory
