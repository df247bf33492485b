package app.state

/**
 * Represents the identity of the user.
 *
 * @param userId Unique identifier for the user, defaults to null.
 * @param deviceId Identifier for the device, defaults to null.
 * @param userProperties A map containing user-specific properties, defaults to an empty map.
 */
data class Identity(
    val userId: String? = null,
    val deviceId: String? = null,
    val userProperties: Map<String, Any?> = emptyMap()
)
