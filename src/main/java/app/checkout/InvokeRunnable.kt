/*
 * Wraps a Kotlin lambda as a Runnable and discards its return value.
 */
package app.checkout

class InvokeRunnable(val action: () -> Any?) : Runnable {
    override fun run() {
        action.invoke()
    }
}
