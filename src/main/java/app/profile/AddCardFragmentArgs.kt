/*
 * Reads the add card screen's url and orderNumber back out of a Bundle, under the same keys the
 * payment methods action writes.
 */
package app.profile

import android.os.Bundle
import androidx.navigation.NavArgs

data class AddCardFragmentArgs(
    val url: String,
    val orderNumber: String
) : NavArgs {
    @Suppress("NAME_SHADOWING")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddCardFragmentArgs {
            // Sets the class loader before any read so the Bundle can unpack its contents with
            // this app's classes.
            bundle.setClassLoader(AddCardFragmentArgs::class.java.classLoader)
            val __url : String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
                // A present key holding null is rejected separately from a missing key, so the
                // exception message tells which case occurred.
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
            // Reached only when both strings are present and non-null.
            return AddCardFragmentArgs(__url, __orderNumber)
        }
    }
}
