/*
 * Marks an opt-in API for annotation classes only; use without opting in fails compilation.
 */
package app.bitwise

@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS)
@RequiresOptIn(level = RequiresOptIn.Level.ERROR)
@SinceKotlin("1.3")
annotation class ExperimentalBitwiseApi
