/*
 * Rebuilds the error bottom sheet's three text arguments from a Bundle through fromBundle. It
 * throws IllegalArgumentException if any of the three keys is absent, so a caller must put all of
 * them, even when the button texts are null.
 */
package app.ui.payment

import android.os.Bundle
import androidx.navigation.NavArgs

data class ErrorPaymentBottomSheetFragmentArgs(
  val message: String,
  val negativeButton: String?,
  val positiveButton: String?
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ErrorPaymentBottomSheetFragmentArgs {
      bundle.setClassLoader(ErrorPaymentBottomSheetFragmentArgs::class.java.classLoader)
      val __message : String?
      if (bundle.containsKey("message")) {
        __message = bundle.getString("message")
        // Only message is checked for a null value; the two button keys must be present but may
        // map to null, as their nullable types allow.
        if (__message == null) {
          throw IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue")
      }
      val __negativeButton : String?
      if (bundle.containsKey("negativeButton")) {
        __negativeButton = bundle.getString("negativeButton")
      } else {
        throw IllegalArgumentException("Required argument \"negativeButton\" is missing and does not have an android:defaultValue")
      }
      val __positiveButton : String?
      if (bundle.containsKey("positiveButton")) {
        __positiveButton = bundle.getString("positiveButton")
      } else {
        throw IllegalArgumentException("Required argument \"positiveButton\" is missing and does not have an android:defaultValue")
      }
      // Values go to the constructor in declaration order: the message, then the negative button
      // text, then the positive button text.
      return ErrorPaymentBottomSheetFragmentArgs(__message, __negativeButton, __positiveButton)
    }
  }
}
