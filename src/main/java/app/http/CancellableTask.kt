/*
 * Contract for work that can be stopped with cancel and then queried with isCanceled.
 */
package app.http

interface CancellableTask {
    fun cancel()
    fun isCanceled(): Boolean
}
