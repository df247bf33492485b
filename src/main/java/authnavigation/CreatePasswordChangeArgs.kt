package authnavigation

import android.os.Bundle
import androidx.navigation.NavArgs
import com.telraren.auth.CreatePasswordType

/** Arguments of fragmentCreatePasswordChange (change_password_nav). */
data class CreatePasswordChangeArgs(
    val phoneNumber: String,
    val type: CreatePasswordType,
    val password: String? = "null",
    val countryCode: String? = "null"
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putString("phoneNumber", phoneNumber)
        putSerializable("type", type)
        putString("password", password)
        putString("countryCode", countryCode)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreatePasswordChangeArgs {
            bundle.classLoader = CreatePasswordChangeArgs::class.java.classLoader
            return CreatePasswordChangeArgs(
                requireNotNull(bundle.getString("phoneNumber")) { "Required argument \"phoneNumber\" is missing" },
                requireNotNull(bundle.get("type") as CreatePasswordType?) { "Required argument \"type\" is missing" },
                if (bundle.containsKey("password")) bundle.getString("password") else "null",
                if (bundle.containsKey("countryCode")) bundle.getString("countryCode") else "null"
            )
        }
    }
}
