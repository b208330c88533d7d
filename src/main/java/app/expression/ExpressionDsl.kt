package app.expression


/**
 * Every call is inlined, and the builder block is never run.
 */
@ExperimentalExpressionApi
@SinceKotlin("1.3")
inline fun buildExpression(builder: ExpressionBuilder.() -> Unit) {
  // the builder is never invoked here
}
