package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of confirmationDialogFragment, read under the names the bag action writes. */
data class ConfirmationDialogArgs(
    val icon: Int,
    val title: String,
    val positiveText: String,
    val negativeText: String
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putInt("iconResId", icon)
        putString("confirmationText", title)
        putString("positiveActionText", positiveText)
        putString("negativeActionText", negativeText)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfirmationDialogArgs {
            bundle.classLoader = ConfirmationDialogArgs::class.java.classLoader
            require(bundle.containsKey("iconResId")) { "Required argument \"iconResId\" is missing and does not have an android:defaultValue" }
            return ConfirmationDialogArgs(
                bundle.getInt("iconResId"),
                requireNotNull(bundle.getString("confirmationText")) { "Required argument \"confirmationText\" is missing" },
                requireNotNull(bundle.getString("positiveActionText")) { "Required argument \"positiveActionText\" is missing" },
                requireNotNull(bundle.getString("negativeActionText")) { "Required argument \"negativeActionText\" is missing" }
            )
        }
    }
}
