package app.expression

/**
 * Receiver of [buildExpression]'s block; it declares no members.
 */
@ExperimentalExpressionApi
@SinceKotlin("1.3")
interface ExpressionBuilder
