/*
 * Rebuilds this screen's one required argument, resultKey, from a navigation Bundle. It throws
 * IllegalArgumentException when the key is absent or holds null, because no default value exists.
 */
package app.countryprefix

import android.os.Bundle
import androidx.navigation.NavArgs

data class FragmentCountryPrefixPickerCheckoutArgs(
    val resultKey: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FragmentCountryPrefixPickerCheckoutArgs {
            // The class loader is set before any read, so values in the bundle resolve against the
            // loader that loaded this class.
            bundle.setClassLoader(FragmentCountryPrefixPickerCheckoutArgs::class.java.classLoader)
            if (bundle.containsKey("resultKey")) {
                // If the key is present but mapped to null, the method throws instead of returning
                // an object with a null resultKey.
                val resultKey: String? = bundle.getString("resultKey")
                if (resultKey != null) {
                    return FragmentCountryPrefixPickerCheckoutArgs(resultKey)
                } else {
                    throw IllegalArgumentException("Argument \"resultKey\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"resultKey\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
