package app.model.history

import com.telraren.events.model.PhotoKey
import lc.b_2

/**
 * The b_2 keys match the property names; keep them in step.
 */
data class User(
    @b_2("name") val name: String,
    @b_2("phoneNumber") val phoneNumber: String,
    @b_2("photoKey") val photoKey: PhotoKey,
    @b_2("username") val username: String
)
