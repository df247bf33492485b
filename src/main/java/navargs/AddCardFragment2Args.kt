/*
 * Rebuilds the add-card screen's URL and order number from the Bundle written by
 * ActionCardPickerFragmentToAddCardFragment2. fromBundle checks the keys in turn and throws
 * IllegalArgumentException if a key is missing or holds null. A constructed instance therefore
 * always has both strings, and equals and hashCode compare both.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

class AddCardFragment2Args(
    val url: String,
    val orderNumber: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddCardFragment2Args {
            // Done before any read, because the Bundle may need a class loader to unpack its
            // stored values.
            bundle.setClassLoader(AddCardFragment2Args::class.java.classLoader)
            val __url : String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val __orderNumber : String?
            if (bundle.containsKey("orderNumber")) {
                __orderNumber = bundle.getString("orderNumber")
                if (__orderNumber == null) {
                    throw IllegalArgumentException("Argument \"orderNumber\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"orderNumber\" is missing and does not have an android:defaultValue")
            }
            return AddCardFragment2Args(__url, __orderNumber)
        }
    }
    override fun toString() : String {
        return "AddCardFragment2Args(url=$url, orderNumber=$orderNumber)"
    }
    override fun equals(other : Any?) : Boolean {
        if (this === other) return true
        if (other !is AddCardFragment2Args) return false
        if (url != other.url) {
            return false
        }
        if (orderNumber != other.orderNumber) {
            return false
        }
        return true
    }
    override fun hashCode() : Int {
        // Uses the same formula as the direction class, so equal strings give equal hashes in
        // both.
        var result = url.hashCode()
        result = 31 * result + orderNumber.hashCode()
        return result
    }
}
