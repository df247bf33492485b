/*
 * Navigation action to the add-card screen carrying two required strings, a URL and an order
 * number. The arguments getter writes them under "url" and "orderNumber", the keys
 * AddCardFragment2Args.fromBundle reads back and requires to be non-null.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telraren.R

class ActionCardPickerFragmentToAddCardFragment2(
    val url: String,
    val orderNumber: String
) : NavDirections {
    override fun toString() : String {
        return "ActionCardPickerFragmentToAddCardFragment2(url=$url, orderNumber=$orderNumber)"
    }
    override val actionId: Int = R.id.action_cardPickerFragment_to_addCardFragment2
    override fun equals(other : Any?) : Boolean {
        if (this === other) return true
        if (other !is ActionCardPickerFragmentToAddCardFragment2) return false
        if (url != other.url) {
            return false
        }
        if (orderNumber != other.orderNumber) {
            return false
        }
        return true
    }
    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("url", this.url)
            result.putString("orderNumber", this.orderNumber)
            return result
        }
    /**
     * Combines both hashes with the multiplier 31, e.g. a url hash of 2 and an orderNumber hash of
     * 5 give 31*2+5 = 67.
     */
    override fun hashCode() : Int {
        var result = url.hashCode()
        result = 31 * result + orderNumber.hashCode()
        return result
    }
}
