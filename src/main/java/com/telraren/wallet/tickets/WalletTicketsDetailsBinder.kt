/*
 * Binds the wallet ticket details layout by looking up five required child views by id and
 * wrapping them, with the root, in the generated binding class. The lookups are nested in a fixed
 * order, so the first missing view stops the chain, and id always holds the id last searched,
 * which then names the missing view in the thrown error.
 */
package com.telraren.wallet.tickets

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.telraren.R
import com.telraren.databinding.FragmentMyWalletTicketsDetailsBinding

internal object WalletTicketsDetailsBinder {
    fun bind(rootView: View): FragmentMyWalletTicketsDetailsBinding {
        // id of the view currently looked up, reported if it is missing
        var id = R.id.btn_back
        val back = ViewBindings.findChildViewById<AppCompatImageView>(rootView, id)
        if (back != null) {
            id = R.id.loadingView
            val loadingView = ViewBindings.findChildViewById<LottieAnimationView>(rootView, id)
            if (loadingView != null) {
                id = R.id.rv_my_wallet_tickets_details
                val recycler = ViewBindings.findChildViewById<RecyclerView>(rootView, id)
                if (recycler != null) {
                    id = R.id.top_bar_wallet_tickets_details
                    val topBar = ViewBindings.findChildViewById<View>(rootView, id)
                    if (topBar != null) {
                        id = R.id.tv_wallet_tickets_details_title
                        val headerText = ViewBindings.findChildViewById<TextView>(rootView, id)
                        if (headerText != null) {
                            // The root view must be a ConstraintLayout or this cast fails, and the
                            // views are passed in the order the binding constructor expects.
                            return FragmentMyWalletTicketsDetailsBinding(rootView as ConstraintLayout, back, loadingView, recycler, topBar, headerText)
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, so id is the view that failed and its resource
        // name is reported in the exception.
        val name = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $name")
    }
}
