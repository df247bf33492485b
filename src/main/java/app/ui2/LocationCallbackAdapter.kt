package app.ui2

import android.location.Location
import java.util.function.Consumer

/**
 * Adapter class to convert a function callback to a Consumer<Location> instance.
 *
 * @param locationCallback The function callback to be executed when the accept method is called
 * with a Location object.
 */
class LocationCallbackAdapter(
    private val locationCallback: (Location?) -> Unit
) : Consumer<Location?> {

    /**
     * The location is passed through unchanged, including null, so the callback must handle a
     * missing fix.
     */
    override fun accept(t: Location?) {
        locationCallback.invoke(t)
    }
}
