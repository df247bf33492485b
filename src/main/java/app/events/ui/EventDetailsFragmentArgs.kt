package app.events.ui

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of eventDetailsFragment; also filled from the eventDetails deep link. */
data class EventDetailsFragmentArgs(
    val eventId: Long,
    val referralCode: String? = null,
    val addToCalendar: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putLong("eventId", eventId)
        putString("referralCode", referralCode)
        putBoolean("addToCalendar", addToCalendar)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EventDetailsFragmentArgs {
            bundle.classLoader = EventDetailsFragmentArgs::class.java.classLoader
            require(bundle.containsKey("eventId")) { "Required argument \"eventId\" is missing and does not have an android:defaultValue" }
            return EventDetailsFragmentArgs(
                bundle.getLong("eventId"),
                bundle.getString("referralCode"),
                bundle.getBoolean("addToCalendar", false)
            )
        }
    }
}
