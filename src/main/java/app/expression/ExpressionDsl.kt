package app.expression


/**
 * InlineOnly means every call is inlined and Java callers cannot invoke it.
 */
@ExperimentalExpressionApi
@SinceKotlin("1.3")
inline fun buildExpression(builder: ExpressionBuilder.() -> Unit) {
  // the builder is never invoked here
}
