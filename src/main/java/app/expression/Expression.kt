/*
 * The root marker interface of all expression types; it declares no members.
 */
package app.expression

@ExperimentalExpressionApi
@SinceKotlin("1.3")
interface Expression
