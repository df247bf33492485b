package com.telraren.extensions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telraren.R
import com.telraren.contacts.ContactsListFragment
import com.telraren.ui.alerts.ErrorActionBottomSheetFragment
import com.telraren.ui.alerts.ErrorBottomSheetFragment

/**
 * Shows [ErrorBottomSheetFragment] with [message]. [action] is set as the bottom sheet's action listener.
 *
 * @param message
 * @param action
 */
fun Fragment.showError(message: String, action: (() -> Unit)?) {
    ErrorBottomSheetFragment.newInstance(
        message,
        null,
        R.drawable.ic_sold_out,
        R.drawable.ic_error_bottom_sheet,
    ).apply {
        // With a null action the sheet still gets a listener, and tapping it does nothing.
        actionListener = { action?.invoke() }
    }.show(childFragmentManager, "ErrorBottomSheet")
}

/**
 * Shows [ErrorBottomSheetFragment] with generic message. [action] is set as the bottom sheet's
 * action listener.
 *
 * @param action
 */
fun AppCompatActivity.showGenericError(action: (() -> Unit)?) {
    ErrorBottomSheetFragment.newInstance().apply {
        actionListener = { action?.invoke() }
    }.show(supportFragmentManager, "ErrorBottomSheet")
}

/**
 * Shows [ErrorBottomSheetFragment] with specific [messageRes]. [action] is set as the bottom sheet's
 * action listener.
 *
 * @param messageRes
 * @param action
 */
fun Fragment.showGenericError(
    @StringRes messageRes: Int,
    action: (() -> Unit)?
) {
    // getString needs the fragment attached to a context, so calling this after detach throws.
    val messageResId = getString(messageRes)
    ErrorBottomSheetFragment.newInstance(
        messageResId,
    ).apply {
        actionListener = { action?.invoke() }
    }.show(childFragmentManager, "ErrorBottomSheet")
}


/**
 * Shows [ErrorBottomSheetFragment] with generic message. [action] is set as the bottom sheet's
 * action listener.
 *
 * @param action
 */
fun Fragment.showGenericErrorDialog(action: (() -> Unit)? = null) {
    ErrorBottomSheetFragment.newInstance().apply {
        actionListener = { action?.invoke() }
    }.show(childFragmentManager, "ErrorBottomSheet")
}

/**
 * Shows [ErrorBottomSheetFragment] with generic "No internet connection" message. [action] is set as
 * the bottom sheet's action listener.
 *
 * @param action
 */
fun Fragment.showNoInternetConnection(action: () -> Unit) {
    ErrorBottomSheetFragment.newInstance(
        getString(R.string.msg_no_network),
        R.string.lbl_try_again,
        R.drawable.ic_no_internet_connection,
    ).apply {
        actionListener = { action() }
    }.show(childFragmentManager, "ErrorBottomSheet")
}

/**
 * Shows [ErrorActionBottomSheetFragment] with [message] and callbacks.
 *
 * @param message message to be displayed
 * @param leftActionClickListener action for left button (text is "Cancel")
 * @param rightActionClickListener action for right button (text is "Proceed")
 */
fun Fragment.showErrorWithActions(
    message: String?,
    leftActionClickListener: (BottomSheetDialogFragment) -> Unit,
    rightActionClickListener: ((BottomSheetDialogFragment) -> Unit)?
) {
    // The child manager ties the sheet to this fragment, so it goes away with it.
    val fragmentManager = childFragmentManager
    val leftActionLabel = getString(R.string.cancel_label)
    val rightActionLabel = getString(R.string.proceed)
    ErrorActionBottomSheetFragment().apply {
        this.leftActionListener = leftActionClickListener
        this.rightActionListener = rightActionClickListener
        // Icon, message and labels go in arguments, which the framework restores when the sheet is
        // recreated; the two click listeners are plain properties and are not restored.
        arguments = Bundle().apply {
            putInt("extra_icon_res_id", R.drawable.ic_tickets_icon)
            // A null message is stored as a null string.
            putString("extra.error.message", message)
            putString("extra_left_action_label", leftActionLabel)
            putString("extra_right_action_label", rightActionLabel)
        }
    }
        .show(fragmentManager, "ErrorActionBottomSheetFragment")
}

/**
 * Returns a [MutableLiveData] observable to listen to events passed from child fragment to its parent fragment.
 *
 * Can be used like this in the child fragment:
 * ```
 * // Set the result in child fragment
 * findNavController().previousBackStackEntry?.savedStateHandle?.set(ATTENDEES_ID, attendeeIdsStr)
 * ```
 *
 * And then receive delivered result in the parent fragment's `onViewCreated()` like this:
 * ```
 * getSavedStateLiveData<String>(ATTENDEES_ID)?.observe(viewLifecycleOwner) { data ->
 *     // Handle result
 * }
 * ```
 */
fun <T> Fragment.getSavedStateLiveData(key: String): MutableLiveData<T>? {
    // Reads the current entry, which is the entry a child writes to through previousBackStackEntry
    // once it is on top. Returns null when there is no current entry, and findNavController throws
    // outside a navigation host.
    return findNavController()
        .currentBackStackEntry
        ?.savedStateHandle
        ?.getLiveData<T>(key)
}

/**
 * Opens Google Play Store to this app.
 */
@Suppress("UNUSED")
fun DialogFragment.openAppStorePage() {
    val packageName = requireContext().packageName
    // The market URI throws ActivityNotFoundException when nothing handles it, which triggers the
    // web fallback.
    try {
        // Open to Play Store app.
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${packageName}"))
        )
    } catch (e: ActivityNotFoundException) {
        // If there is no Play Store app, open the page in the web browser instead.
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=${packageName}")
            )
        )
    }
}


/**
 * Sets [result] under [key] in the saved state of the previous back stack entry.
 */
@SuppressWarnings("UNUSED")
fun ContactsListFragment.setPreviousResult(result: Boolean?, key: String) {
    // Writes to the entry that navigated here, and does nothing when there is no previous entry. A
    // null result is stored as null.
    findNavController().previousBackStackEntry?.savedStateHandle?.set(key, result)

}
