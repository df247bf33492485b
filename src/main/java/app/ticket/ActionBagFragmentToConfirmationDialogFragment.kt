/*
 * Carries a confirmation message and two button labels, plus a fixed icon resource, from the bag
 * screen to the confirmation dialog. The Navigation library reads actionId to choose the
 * destination and arguments to fill its Bundle, which is built anew on every read. equals and
 * hashCode cover all four values, so actions with the same text are interchangeable.
 */
package app.ticket

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telraren.R

/**
 * Navigation action: navigate from [MyBagFragment] to [ConfirmationDialogFragment].
 */
class ActionBagFragmentToConfirmationDialogFragment(
    val confirmationText: String,
    val positiveActionText: String,
    val negativeActionText: String
) : NavDirections {

    override val actionId: Int = R.id.action_bagFragment_to_confirmationDialogFragment

    /**
     * Fixed for every instance rather than passed in, yet it is still written to the Bundle and
     * counted in equals, hashCode and toString.
     */
    val iconResId: Int = R.drawable.ic_rate_bad

    override val arguments: Bundle
        get() = Bundle().apply {
            putInt("iconResId", iconResId)
            putString("confirmationText", confirmationText)
            putString("positiveActionText", positiveActionText)
            putString("negativeActionText", negativeActionText)
        }

    override fun hashCode(): Int {
        // Standard 31-multiplier combination in field order, e.g. iconResId i and text hashes a,
        // b, c give ((i*31 + a)*31 + b)*31 + c, wrapping on Int overflow.
        var result = iconResId
        result = 31 * result + confirmationText.hashCode()
        result = 31 * result + positiveActionText.hashCode()
        result = 31 * result + negativeActionText.hashCode()
        return result
    }

    override fun toString(): String = buildString {
        append("ActionBagFragmentToConfirmationDialogFragment")
        append("(iconResId=$iconResId")
        append(", confirmationText=$confirmationText")
        append(", positiveActionText=$positiveActionText")
        append(", negativeActionText=$negativeActionText")
        append(')')
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionBagFragmentToConfirmationDialogFragment) return false
        if (iconResId != other.iconResId) return false
        if (confirmationText != other.confirmationText) return false
        if (positiveActionText != other.positiveActionText) return false
        if (negativeActionText != other.negativeActionText) return false
        return true
    }
}
