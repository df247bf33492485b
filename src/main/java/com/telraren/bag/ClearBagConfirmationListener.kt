/*
 * Clears the bag only when the confirmation arrives under REQUEST_CONFIRMATION with a true result;
 * a declined or missing answer does nothing.
 */
package com.telraren.bag

import android.os.Bundle

internal class ClearBagConfirmationListener(
    private val fragment: MyBagFragment
) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, result: Bundle) {
        if (requestKey == "REQUEST_CONFIRMATION" && result.getBoolean("RESULT_CONFIRMATION")) {
            fragment.requestClearBag()
        }
    }
}
