/*
 * Starts checkout by dimming the content to half opacity and showing the progress view. It then
 * observes the user's bag with CheckoutTicketsObserver, which restores both views and either
 * navigates or shows an error.
 */
package com.telraren.events.details

import android.view.View

internal class CheckoutAction(
    private val contentView: View,
    private val progressView: View,
    private val fragment: EventDetailsFragment,
) : () -> Unit {

    override fun invoke() {
        contentView.animate().alpha(0.5f)
        progressView.visibility = View.VISIBLE
        val viewModel = fragment.viewModel
        val liveData = viewModel.fetchUserBag()
        val owner = fragment.viewLifecycleOwner
        val observer = CheckoutTicketsObserver(contentView, progressView, fragment)
        liveData.observe(owner, observer)
    }
}
