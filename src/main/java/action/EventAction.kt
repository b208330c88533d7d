/*
 * Functional interface that extends RxJava's Consumer, so a Kotlin lambda can be passed wherever a
 * Consumer is expected.
 */
package action

import io.reactivex.functions.Consumer

fun interface EventAction<T> : Consumer<T>
