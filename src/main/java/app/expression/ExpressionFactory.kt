/*
 * An expression that turns a Boolean into a ResultExpression through the infix toExpression.
 */
package app.expression

@ExperimentalExpressionApi
@SinceKotlin("1.3")
interface ExpressionFactory : Expression {
  @ExperimentalExpressionApi
  infix fun toExpression(booleanExpression: Boolean): ResultExpression
}
