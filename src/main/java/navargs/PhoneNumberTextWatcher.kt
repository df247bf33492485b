/*
 * Reformats the phone field after every edit. The whole text is parsed through the owning fragment
 * and, if it is a valid number, replaced with its international format minus the country code and
 * all spaces. The watcher detaches itself while it rewrites the field and reattaches afterwards.
 * Field styles are refreshed on every edit, whether or not the text changed.
 */
package navargs

import android.text.Editable
import android.text.TextWatcher
import com.telraren.getcoins.FragmentAddEditBillingAddressBase
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

class PhoneNumberTextWatcher(val fragment: FragmentAddEditBillingAddressBase) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Without this, setText below would call afterTextChanged again and recurse.
        fragment.binding.phoneEditText.removeTextChangedListener(this)
        try {
            // A null Editable throws here and is caught, leaving the field as it was.
            val phoneNumber = fragment.parsePhoneNumber(s!!)
            if (phoneNumber != null && fragment.phoneNumberValidator.isValidNumber(phoneNumber)) {
                val format = fragment.phoneNumberValidator.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
                with(fragment.binding.phoneEditText) {
                    // Drop the country code and all spaces
                    setText(
                        format
                            .subSequence(format.indexOf(" "), format.length)
                            .toString()
                            .replace(" ", "")
                    )
                    // Puts the cursor after the rewritten text so typing continues at the end.
                    setSelection(text.length)
                }
            }
        } catch (e: Exception) {
        }
        // Runs even when parsing threw, since the catch swallows the exception.
        fragment.updateFieldStyles()
        // Reattached last, so the next user edit triggers formatting again.
        fragment.binding.phoneEditText.addTextChangedListener(this)
    }

}
