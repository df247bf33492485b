/*
 * Describes one navigation action that opens the payment error bottom sheet, carrying a required
 * message and two optional button labels. The navigation controller reads actionId to find the
 * destination and arguments to fill its Bundle. equals and hashCode cover all three fields, so two
 * instances with the same texts are equal.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telraren.R

class ActionBuyCoinsFragmentToErrorPaymentBottomSheetFragment(
    val message: String,
    val negativeButton: String?,
    val positiveButton: String?
) : NavDirections {
    override fun toString() : String {
        return "ActionBuyCoinsFragmentToErrorPaymentBottomSheetFragment(message=$message, negativeButton=$negativeButton, positiveButton=$positiveButton)"
    }
    override val actionId: Int = R.id.action_buyCoinsFragment_to_errorPaymentBottomSheetFragment
    override fun equals(other : Any?) : Boolean {
        if (this === other) return true
        if (other !is ActionBuyCoinsFragmentToErrorPaymentBottomSheetFragment) return false
        if (message != other.message) {
            return false
        }
        if (negativeButton != other.negativeButton) {
            return false
        }
        if (positiveButton != other.positiveButton) {
            return false
        }
        return true
    }
    /**
     * Builds a new Bundle on each read. A null button label is still written under its key, so the
     * receiver finds the key present with a null value.
     */
    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("message", this.message)
            result.putString("negativeButton", this.negativeButton)
            result.putString("positiveButton", this.positiveButton)
            return result
        }
    override fun hashCode() : Int {
        var result = message.hashCode()
        // A null label adds 0, e.g. a message hash of h with both labels null gives 31*31*h.
        result = 31 * result + (negativeButton?.hashCode() ?: 0)
        result = 31 * result + (positiveButton?.hashCode() ?: 0)
        return result
    }
}
