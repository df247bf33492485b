/*
 * One click listener serves two screens and picks its action from kind. The fragment is cast to
 * that screen's base class only when clicked, so a kind paired with the wrong fragment fails with
 * ClassCastException then, not when the listener is built.
 */
package app.auth.navigation

import android.Manifest
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.ui2.KeyboardUtils
import com.telraren.auth.FragmentFavoriteExperiencesBase
import com.telraren.auth.FragmentNameAndBirthDateBase

public class FragmentClickListener2(
  public val fragment: Fragment,
  public val kind: Int,
) : View.OnClickListener {
  // kind 0 navigates back; any other kind hides the keyboard and asks for contacts access
  public override fun onClick(v: View) {
    if (kind == 0) {
      (fragment as FragmentFavoriteExperiencesBase).findNavController().navigateUp()
    } else {
      val base = fragment as FragmentNameAndBirthDateBase
      // The keyboard is closed through the name field before the permission prompt. The result
      // comes back through the activity's permission callback with request code 1.
      KeyboardUtils.hideKeyboard(base.binding.enterNameEditText)
      ActivityCompat.requestPermissions(base.requireActivity(),
          arrayOf(Manifest.permission.READ_CONTACTS), 1)
    }
  }
}
