/*
 * Input filter that, when more than one character arrives at once, tries to parse that text as a
 * phone number through the owning billing address fragment. If the number is valid, the text is
 * replaced with its international format minus the country code. Single characters, numbers that
 * cannot be parsed or are invalid, and any thrown exception all leave the input as typed.
 */
package navargs

import android.text.InputFilter
import android.text.Spanned
import com.telraren.getcoins.FragmentAddEditBillingAddressBase
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

class PhoneNumberInputFilter(val fragment: FragmentAddEditBillingAddressBase) : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
        try {
            // Only insertions longer than one character are parsed, so typing one key at a time
            // passes straight through.
            if (source?.length ?: 0 > 1) {
                val phoneNumber = fragment.parsePhoneNumber(source!!)
                if (phoneNumber != null && fragment.phoneNumberValidator.isValidNumber(phoneNumber)) {
                    val format = fragment.phoneNumberValidator.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
                    // Keep only the part after the country code
                    return format.subSequence(format.indexOf(" "), format.length)
                }
            }
        } catch (e: Exception) {
        }
        // Reached when parsing, validation or formatting fails or throws; the inserted text is
        // then accepted unchanged.
        return source ?: ""
    }
}
