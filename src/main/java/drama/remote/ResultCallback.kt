/*
 * Receives one asynchronous result, or an error code and message.
 */
package drama.remote

interface ResultCallback<T> {

    fun onSuccess(data: T)

    /**
     * Empty default body: implementers that skip it ignore errors.
     */
    fun onError(code: Int, message: String?) {}

}
