package app.profile

import android.content.Intent
import android.view.View
import app.logging.Logger2
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.ui.profile.fragments.ProfileSettingsFragment
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.ShareLinkManager
import io.branch.referral.util.LinkProperties

class ProfileShareLinkHandler(private val fragment: ProfileSettingsFragment, private val branchObject: BranchUniversalObject, private val linkProperties: LinkProperties): Branch.b_2, f9.o_2.a_2 {
    // Once a link was generated, opens Branch's share sheet; otherwise shows the generic error dialog.
    override fun a(url: String?, error: f9.q_2?) {
        // A generation error is only logged, then falls through to hide progress and show the
        // generic error dialog.
        if (error != null) {
            Logger2.forest.d("Error when generating link %s", error)
        } else {
            if (url != null) {
                fragment.binding.progress.visibility = View.GONE
                fragment.requireContext()
                val sItems: java.util.ArrayList<Nothing> = java.util.ArrayList<Nothing>()
                val tItems: java.util.ArrayList<Nothing> = java.util.ArrayList<Nothing>()
                val eItems: ArrayList<Nothing> = arrayListOf()
                val activity = fragment.requireActivity()
                val shareCallback = ProfileSettingsFragment.ShareCallbackListener()
                val instance2 = Branch.i()
                // With no Branch instance this returns early, leaving progress visible and showing
                // no error.
                if (instance2 == null) {
                    return
                }
                val contentMetadata = io.branch.referral.d_2(activity)
                branchObject.c(contentMetadata, linkProperties)
                val builder = io.branch.referral.c_2(activity, contentMetadata)
                builder?.d = branchObject.b_2(shareCallback, builder, linkProperties)
                builder?.c = ""
                builder?.b = ""
                builder.e.let {
                    if (eItems.size > 0) {
                        it.addAll(eItems)
                    }
                }
                builder.n = -1
                builder.l = true
                builder.m = -1
                builder.o = "Share With"
                builder.p = null
                builder.q = 50
                builder.s.let {
                    if (sItems.size > 0) {
                        it.addAll(sItems)
                    }
                }
                builder.t.let {
                    if (tItems.size > 0) {
                        it.addAll(tItems)
                    }
                }
                val branch = Branch.i()
                val shareLinkManager = branch.l
                // Calls b(true) on any previous share manager before replacing it in branch.l with
                // a fresh one.
                shareLinkManager?.b(true)
                val manager = ShareLinkManager()
                branch.l = manager
                manager.k = builder
                manager.g = builder.a
                manager.b = builder.d
                // Shares through a plain-text ACTION_SEND intent.
                manager.d = Intent("android.intent.action.SEND")
                manager.d.setType("text/plain")
                manager.i = 0
                manager.l = builder.s
                manager.m = builder.t
                manager.j = builder.q
                // Both outcomes return, so the dialog below is reached only after an error or a
                // null url.
                try {
                    manager.c(builder.e)
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                    manager.b?.e(
                        null,
                        null,
                        f9.q_2("Trouble sharing link", -110)
                    )
                    return
                }
            } else {
                Logger2.forest.d("URL returned from branch is null")
            }
        }
        fragment.binding.progress.visibility = View.GONE
        fragment.showGenericErrorDialog(null)
    }

    /**
     * Casts the argument to k7.b_2; any other type throws ClassCastException.
     */
    override fun invoke(shareIntent: Any?) {
        (shareIntent as k7.b_2).a0()
    }
}
