/*
 * Declares an opt-in marker annotation; using a declaration that carries it raises a compiler
 * warning, not an error, unless the caller opts in.
 */
package kotlinx.coroutines

import kotlin.RequiresOptIn
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Marks declarations that are still in a preview state.
 */
@RequiresOptIn(
    level = RequiresOptIn.Level.WARNING,
    message = "This declaration is in a preview state and can be changed" +
            " in a backwards-incompatible manner with a best-effort migration." +
            " Its usage should be marked with '@kotlinx.coroutines.FlowPreview'" +
            " or '@OptIn(kotlinx.coroutines.FlowPreview::class)'" +
            " if you accept the drawback of relying on preview API"
)
@MustBeDocumented
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.TYPEALIAS,
    AnnotationTarget.PROPERTY
)
/**
 * Binary retention keeps the marker in compiled output so the opt-in check works from other
 * modules, but reflection cannot see it at runtime.
 */
@Retention(AnnotationRetention.BINARY)
public annotation class zg_2
