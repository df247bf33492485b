/*
 * Rebuilds the remove-ticket dialog's navigation arguments from a Bundle and requires a non-null
 * EventTicket under the key "ticket".
 */
package app.ticket

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telraren.events.model.EventTicket
import java.io.Serializable

data class RemoveTicketDialogFragmentArgs(
    val ticket: EventTicket,
) : NavArgs {
    @Suppress(
        "CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST",
        "DEPRECATION"
    )
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RemoveTicketDialogFragmentArgs {
            // The class loader is set so a stored Parcelable or Serializable ticket can be read
            // back as this app's EventTicket class.
            bundle.setClassLoader(RemoveTicketDialogFragmentArgs::class.java.classLoader)
            val __ticket : EventTicket?
            if (bundle.containsKey("ticket")) {
                // This tests EventTicket's declared class, not the stored value.
                if (Parcelable::class.java.isAssignableFrom(EventTicket::class.java) ||
                    Serializable::class.java.isAssignableFrom(EventTicket::class.java)) {
                    __ticket = bundle.get("ticket") as EventTicket?
                } else {
                    throw UnsupportedOperationException(EventTicket::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key holding null and an absent key are reported as separate
                // IllegalArgumentExceptions.
                if (__ticket == null) {
                    throw IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ticket\" is missing and does not have an android:defaultValue")
            }
            return RemoveTicketDialogFragmentArgs(__ticket)
        }
    }
}
