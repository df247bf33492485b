/*
 * Maps each instance name to one shared holder of an EventStore, created on the first getInstance
 * call under a lock so that concurrent callers receive the same object.
 */
package analytics

class SharedInstances {
    val store = EventStore()

    companion object {
        private val LOCK = Any()
        private val instances: MutableMap<String, SharedInstances> = mutableMapOf()
    }

    object InstanceProvider {
        fun getInstance(instanceName: String) : SharedInstances {
            synchronized(LOCK) {
                return instances[instanceName] ?: SharedInstances().also { instances[instanceName] = it }
            }
        }
    }

}
