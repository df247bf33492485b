package callbacks

/**
 * Implemented by the host activity: a screen calls it when the user asks for directions from the
 * current location, so the activity starts location updates.
 */
interface LocationDirectionListener {
    fun onLocationDirectionClicked()
}
