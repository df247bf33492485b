/*
 * Holds the current Identity behind a fair read-write lock and passes each new value to the
 * registered listeners whenever setIdentity replaces it with a different one.
 */
package app.state

import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

class IdentityStore {
    private val lock = ReentrantReadWriteLock(true)
    private val lockObject = Any()
    private val listeners = mutableSetOf<(value: Identity) -> Unit>()
    private var identity: Identity = Identity()

    fun setIdentity(value: Identity) {
        val oldValue = lock.read { identity }
        lock.write { identity = value }

        // Data-class equality decides whether anything changed, so setting an equal Identity
        // notifies no one.
        if (value != oldValue) {
            // Create a copy with synchronized
            val listenersCopy = synchronized(lockObject) { listeners.toSet() }

            // Listeners run on the calling thread, outside both locks.
            listenersCopy.forEach { listener ->
                listener(value)
            }
        }
    }
}
