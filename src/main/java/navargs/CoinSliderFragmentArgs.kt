/*
 * Rebuilds the coin slider screen's inputs, a required config object and an integer balance, from
 * a navigation Bundle. fromBundle reads config first. It fails if config is missing or null, or if
 * its class is neither Parcelable nor Serializable. It then reads balance, which falls back to 0
 * when absent. equals and hashCode compare both fields.
 */
package navargs

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telraren.getcoins.model.CoinSliderConfig
import java.io.Serializable

class CoinSliderFragmentArgs(
    val config: CoinSliderConfig,
    val balance: Int
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CoinSliderFragmentArgs {
            bundle.setClassLoader(CoinSliderFragmentArgs::class.java.classLoader)
            val __config : CoinSliderConfig?
            if (bundle.containsKey("config")) {
                // The interface check runs at run time. A config type implementing neither
                // interface throws UnsupportedOperationException whenever the key is present.
                if (Parcelable::class.java.isAssignableFrom(CoinSliderConfig::class.java) ||
                        Serializable::class.java.isAssignableFrom(CoinSliderConfig::class.java)) {
                    // The untyped get is followed by a cast, which throws ClassCastException if
                    // the key holds a value of another type.
                    __config = bundle.get("config") as CoinSliderConfig?
                } else {
                    throw UnsupportedOperationException(CoinSliderConfig::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__config == null) {
                    throw IllegalArgumentException("Argument \"config\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"config\" is missing and does not have an android:defaultValue")
            }
            val __balance : Int
            // An absent key gives 0, while a present key is read as an Int, e.g. a stored 250
            // yields a balance of 250.
            if (bundle.containsKey("balance")) {
                __balance = bundle.getInt("balance")
            } else {
                __balance = 0
            }
            return CoinSliderFragmentArgs(__config, __balance)
        }
    }
    override fun toString() : String {
        return "CoinSliderFragmentArgs(config=$config, balance=$balance)"
    }
    override fun equals(other : Any?) : Boolean {
        if (this === other) return true
        if (other !is CoinSliderFragmentArgs) return false
        if (config != other.config) {
            return false
        }
        if (balance != other.balance) {
            return false
        }
        return true
    }
    override fun hashCode() : Int {
        var result = config.hashCode()
        // balance is added as its own hash, e.g. a config hash of 10 and a balance of 3 give
        // 31*10+3 = 313.
        result = 31 * result + balance
        return result
    }
}
