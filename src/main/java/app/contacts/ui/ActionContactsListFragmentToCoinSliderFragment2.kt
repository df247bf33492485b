/*
 * Describes the navigation action from the contacts list to the coin slider. It carries a config
 * and a balance, which arguments packs into a new Bundle on every read under the keys config and
 * balance.
 */
package app.contacts.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.getcoins.model.CoinSliderConfig
import java.io.Serializable

data class ActionContactsListFragmentToCoinSliderFragment2(
    val config: CoinSliderConfig,
    val balance: Int
) : NavDirections {
    override val actionId: Int = R.id.action_contactsListFragment_to_coinSliderFragment2
    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
        get() {
            val result = Bundle()
            // Parcelable is tested first, so a config type that implements both interfaces is
            // stored as Parcelable. A type that implements neither makes every read of arguments
            // throw.
            if (Parcelable::class.java.isAssignableFrom(CoinSliderConfig::class.java)) {
                result.putParcelable("config", this.config as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(CoinSliderConfig::class.java)) {
                result.putSerializable("config", this.config as Serializable)
            } else {
                throw UnsupportedOperationException(CoinSliderConfig::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putInt("balance", this.balance)
            return result
        }
}
