package chat.model

import com.telraren.events.model.EventTicket
import com.telraren.events.model.ExperienceType
import com.telraren.events.model.PackageStatus

/**
 * Ticket details shown in a chat.
 */
data class ChatDetailsTicket(
    val name: String,
    val eventName: String,
    val description: String,
    val anytime: Boolean,
    val price: Double,
    val coins: Int,
    val currency: String,
    val bonus: Int,
    val boughtFor: String,
    val date: Long,
    val status: PackageStatus,
    val mainExperience: ExperienceType,
    val packageDetails: EventTicket
)
