/*
 * Holds one analytics event: a required type name plus four optional maps of event, user, group
 * and group properties. Equality and hashing are value-based over all five fields, so two events
 * built separately with the same content compare equal.
 */
package analytics

class Event2(
    val eventType: String,
    val eventProperties: Map<String, Any?>?,
    val userProperties: Map<String, Any?>?,
    val groups: Map<String, Any?>?,
    val groupProperties: Map<String, Any?>?
) {
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is Event2) return false
        if(this.eventType != other.eventType) return false
        if(this.eventProperties != other.eventProperties) return false
        if(this.userProperties != other.userProperties) return false
        if(this.groups != other.groups) return false
        if(this.groupProperties != other.groupProperties) return false
        return true
    }

    override fun hashCode(): Int {
        // Each step adds a field's hash and then multiplies by 31; a null map adds 0 through
        // Kotlin's nullable hashCode extension.
        var result = eventType.hashCode() * 31
        result = (result + eventProperties.hashCode()) * 31
        result = (result + userProperties.hashCode()) * 31
        result = (result + groups.hashCode()) * 31
        result += (groupProperties.hashCode())
        return result
    }

    override fun toString(): String {
        return "Event(eventType=$eventType, eventProperties=$eventProperties, userProperties=$userProperties, groups=$groups, groupProperties=$groupProperties)"
    }
}
