/*
 * Listener with optional start and stop callbacks, both empty by default.
 */
package app.startup

interface StarterListener {
    fun onStart() {}
    fun onStop() {}
}
