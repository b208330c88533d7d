/*
 * A marker expression subtype that declares no members beyond Expression.
 */
package app.expression

@ExperimentalExpressionApi
@SinceKotlin("1.3")
interface SimpleExpression : Expression
