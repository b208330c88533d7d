/*
 * The expression kind that toExpression returns; it declares no members of its own.
 */
package app.expression

@ExperimentalExpressionApi
@SinceKotlin("1.3")
interface ResultExpression : Expression
