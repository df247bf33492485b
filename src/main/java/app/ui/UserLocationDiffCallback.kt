/*
 * Lets DiffUtil match user locations across list updates and detect changed ones.
 */
package app.ui

import androidx.recyclerview.widget.DiffUtil
import com.telraren.events.model.UserLocation

class UserLocationDiffCallback : DiffUtil.ItemCallback<UserLocation>(){
    /**
     * Identity is name, latitude and longitude joined into one string, and contents compare by
     * equals.
     */
    private inline val UserLocation.storageKey
        get() = name + latitude + longitude

    override fun areItemsTheSame(
        oldItem: UserLocation,
        newItem: UserLocation
    ): Boolean = oldItem.storageKey == newItem.storageKey

    override fun areContentsTheSame(
        oldItem: UserLocation,
        newItem: UserLocation
    ): Boolean = oldItem == newItem
}
