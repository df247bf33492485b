/*
 * Receives the result of Branch SDK initialisation and reads a link string from the referring
 * parameters. When a non-empty link is found, it is stored on the activity as the pending deep
 * link and the activity is asked to handle it. Any exception is logged, and so is an
 * initialisation error.
 */
package app.main.listeners

import android.net.Uri
import com.telraren.ui.activities.MainActivity
import io.branch.referral.BranchError
import io.branch.referral.Branch
import timber.log.Timber
import org.json.JSONObject

/**
 * Handles Branch.io deep link callbacks.
 *
 * @property activity Reference to MainActivity for setting pending deep link and triggering handling
 */
internal class BranchDeepLinkHandler(
    private val activity: MainActivity
) : Branch.BranchReferralInitListener {

    override fun onInitFinished(referringParams: JSONObject?, error: BranchError?) {
        if (error == null) {
            Timber.v("Branch SDK %s", referringParams.toString())
            val deeplinkKey = "deeplink"
            try {
                // Prefers the "deeplink" value and falls back to "+non_branch_link". A missing key
                // or a non-string value throws, and the catch below logs it.
                val uri: Uri? = Uri.parse(
                    referringParams?.get(
                        if (referringParams?.has(deeplinkKey) == true) deeplinkKey else "+non_branch_link"
                    ) as String?
                )
                Timber.v(
                    "Branch LAST PARAMS %s",
                    Branch.getInstance().getLatestReferringParams()
                )

                // An empty link string gives an empty Uri, which is not passed on to the activity.
                if (uri != null && uri.toString().isNotEmpty()) {
                    activity.pendingDeepLink = uri
                    activity.handleIntentData()
                }
            } catch (exception: Exception) {
                Timber.e(exception)
            }
        } else {
            Timber.i("Branch SDK %s", error.message)
        }
    }
}
