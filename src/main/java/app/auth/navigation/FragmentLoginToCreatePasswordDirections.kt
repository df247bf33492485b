/*
 * Describes navigation from the login screen to the create-password screen as a NavDirections
 * value, packing the phone number, create-password type and optional password and country code
 * into a bundle when the controller reads its arguments.
 */
package app.auth.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telraren.R
import com.telraren.auth.CreatePasswordType
import java.io.Serializable

data class FragmentLoginToCreatePasswordDirections(
    val phoneNumber: String,
    val type: CreatePasswordType,
    val password: String? = null,
    val countryCode: String? = null
) : NavDirections {
    /**
     * ID of the navigation-graph action that the controller resolves to the destination.
     */
    override val actionId: Int = R.id.action_fragmentLogin_to_fragmentCreatePassword

    /**
     * A new Bundle is built on each read; the type goes in as Parcelable if its class implements
     * it, else as Serializable, and any other class throws when arguments are read. A null
     * password or country code is still written under its key as null.
     */
    override val arguments: Bundle get() = Bundle().also {
        it.putString("phoneNumber", phoneNumber)
        if (Parcelable::class.java.isAssignableFrom(CreatePasswordType::class.java)) {
            it.putParcelable("type", type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CreatePasswordType::class.java)) {
            it.putSerializable("type", type as Serializable)
        } else {
            throw UnsupportedOperationException(CreatePasswordType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        it.putString("password", password)
        it.putString("countryCode", countryCode)
    }

    override fun toString(): String =
        "ActionFragmentLoginToFragmentCreatePassword(phoneNumber=$phoneNumber, type=$type, password=$password, countryCode=$countryCode)"
}
