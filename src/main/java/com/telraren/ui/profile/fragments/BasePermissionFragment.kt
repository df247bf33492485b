/*
 * Requests runtime permissions for subclasses, either straight away or after a rationale dialog
 * that shows the caller's explanation. The dialog is shown when the system reports that any of the
 * permissions needs a rationale. Confirming the dialog requests the whole array, and cancelling
 * does nothing. The dialog is kept in a field so that onStop can close it when the fragment stops.
 */
package com.telraren.ui.profile.fragments

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.telraren.R

abstract class BasePermissionFragment(@LayoutRes layoutRes: Int) : Fragment(layoutRes) {

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Holds the most recently shown rationale dialog for onStop. It stays null until a rationale
     * is first needed.
     */
    private var rationaleDialog: AlertDialog? = null

    // Asks for the permissions directly, or first explains them in a dialog when the system wants a rationale.
    fun requestPermission(
        requestCode: Int,
        explanation: String?,
        permissions: Array<String>
    ) {
        // All requested permissions are asked for from the dialog's positive button.
        val rationaleNeeded = permissions.filter { shouldShowRequestPermissionRationale(it) }
        // An empty array, or one where no permission needs a rationale, goes straight to the
        // system request with the given code.
        if (rationaleNeeded.isEmpty()) {
            requestPermissions(permissions, requestCode)
        } else {
            val titleText = getString(R.string.permission_title_rationale)
            val doneText = getString(R.string.done_button)
            val cancelText = getString(R.string.cancel_label)
            rationaleDialog = AlertDialog.Builder(requireActivity())
                .setTitle(titleText)
                .setMessage(explanation)
                .setPositiveButton(doneText) { _, _ ->
                    this@BasePermissionFragment.requestPermissions(
                        permissions,
                        requestCode
                    )
                }
                .setNegativeButton(cancelText) { _, _ -> }
                .show()
        }
    }

    /**
     * Because this is final, subclasses cannot override it, so a showing dialog is always
     * dismissed on stop.
     */
    final override fun onStop() {
        super.onStop()
        rationaleDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
    }
}
