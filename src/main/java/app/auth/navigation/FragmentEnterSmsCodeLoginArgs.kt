package app.auth.navigation

import android.os.Bundle
import androidx.navigation.NavArgs
import com.telraren.auth.EnterSmsType

/** Arguments of fragmentEnterSmsCodeLogin; the sms type travels under "type". */
data class FragmentEnterSmsCodeLoginArgs(
    val phoneNumber: String,
    val password: String,
    val smsType: EnterSmsType
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putString("phoneNumber", phoneNumber)
        putString("password", password)
        putSerializable("type", smsType)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FragmentEnterSmsCodeLoginArgs {
            bundle.classLoader = FragmentEnterSmsCodeLoginArgs::class.java.classLoader
            return FragmentEnterSmsCodeLoginArgs(
                requireNotNull(bundle.getString("phoneNumber")) { "Required argument \"phoneNumber\" is missing" },
                requireNotNull(bundle.getString("password")) { "Required argument \"password\" is missing" },
                requireNotNull(bundle.get("type") as EnterSmsType?) { "Required argument \"type\" is missing" }
            )
        }
    }
}
