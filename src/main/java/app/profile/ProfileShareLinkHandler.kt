package app.profile

import android.content.Intent
import android.view.View
import timber.log.Timber
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.ui.profile.fragments.ProfileSettingsFragment
import com.telraren.ui.profile.fragments.ShareCallbackListener
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.util.ShareSheetStyle
import io.branch.referral.util.LinkProperties
import io.branch.referral.BranchError

class ProfileShareLinkHandler(private val fragment: ProfileSettingsFragment, private val branchObject: BranchUniversalObject, private val linkProperties: LinkProperties): Branch.BranchLinkCreateListener {
    // Once a link was generated, opens Branch's share sheet; otherwise shows the generic error dialog.
    override fun onLinkCreate(url: String?, error: BranchError?) {
        // A generation error is only logged, then falls through to hide progress and show the
        // generic error dialog.
        if (error != null) {
            Timber.d("Error when generating link %s", error)
        } else {
            if (url != null) {
                fragment.binding.progress.visibility = View.GONE
                fragment.requireContext()
                val sItems: java.util.ArrayList<Nothing> = java.util.ArrayList<Nothing>()
                val tItems: java.util.ArrayList<Nothing> = java.util.ArrayList<Nothing>()
                val eItems: ArrayList<Nothing> = arrayListOf()
                val activity = fragment.requireActivity()
                val shareCallback = ShareCallbackListener(fragment.viewModel::triggerNotificationForReferral)
                // Shows Branch's share sheet for the generated link; a sharing failure goes to
                // shareCallback.
                val style = ShareSheetStyle(activity, "", "").setAsFullWidthStyle(true).setSharingTitle("Share With")
                branchObject.showShareSheet(activity, linkProperties, style, shareCallback)
                return
            } else {
                Timber.d("URL returned from branch is null")
            }
        }
        fragment.binding.progress.visibility = View.GONE
        fragment.showGenericErrorDialog(null)
    }

    /**
     * Starts the share intent with request code 1000, which the fragment counts as a referral share;
     * any other type throws ClassCastException.
     */
    fun invoke(shareIntent: Any?) {
        fragment.startActivityForResult(shareIntent as Intent, 1000)
    }
}
