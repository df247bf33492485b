/*
 * Named boolean flag; data class equality compares name and value.
 */
package app.gatekeeper

data class GateKeeper(
    val name: String,
    val value: Boolean,
)
