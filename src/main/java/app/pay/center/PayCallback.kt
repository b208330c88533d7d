/*
 * Receives payment outcomes; onSuccess has an empty default, so overriding it is optional.
 */
package app.pay.center

interface PayCallback {
    fun onComplete()
    fun onCancel()
    fun onError(errorCode: Int, errorMsg: String?)
    fun onSuccess() {
    }
}
