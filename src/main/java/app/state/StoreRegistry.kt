package app.state

/**
 * Registry of stores, one per instance name.
 */
class StoreRegistry {
    companion object {
        private val lock = Any()
        private val instances = mutableMapOf<String, StoreRegistry>()

        /**
         * Gets or creates a StoreRegistry instance for the given instance name.
         * @param instanceName The instance name.
         * @return The StoreRegistry for that instance.
         */
        fun getInstance(instanceName: String): StoreRegistry {
            // Every call with the same name returns one shared registry; the lock stops two first
            // calls for a name from each creating one.
            synchronized(lock) {
                return instances.getOrPut(instanceName) { StoreRegistry() }
            }
        }
    }

    /**
     * The store managing user identity and properties.
     */
    val identityStore: IdentityStore = IdentityStore()

    internal val analytics: Analytics = Analytics()
}
