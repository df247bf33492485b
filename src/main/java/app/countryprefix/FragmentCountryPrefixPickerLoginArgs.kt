/*
 * Rebuilds this screen's one required argument from a navigation Bundle and stores it in the
 * resultKey property. It throws IllegalArgumentException when the bundle entry is absent or holds
 * null.
 */
package app.countryprefix

import android.os.Bundle
import androidx.navigation.NavArgs

data class FragmentCountryPrefixPickerLoginArgs(
    val resultKey: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FragmentCountryPrefixPickerLoginArgs {
            bundle.setClassLoader(FragmentCountryPrefixPickerLoginArgs::class.java.classLoader)
            // The bundle key here is "result_key", not the property name. A bundle that carries
            // only "resultKey" takes the missing-argument branch and throws.
            if (bundle.containsKey("result_key")) {
                // If "result_key" is present but mapped to null, the method throws instead of
                // returning a null property.
                val resultKey: String? = bundle.getString("result_key")
                if (resultKey != null) {
                    return FragmentCountryPrefixPickerLoginArgs(resultKey)
                } else {
                    throw IllegalArgumentException("Argument \"result_key\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"result_key\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
