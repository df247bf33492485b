/*
 * Shows the loading view, then observes the view model's share-intent LiveData and hands each
 * result to ShareEventResultCallback.
 */
package com.telraren.events.details

import android.view.View
import androidx.lifecycle.Observer

class LoadDataClickListener(private val fragment: EventDetailsFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        with(fragment) {
            binding.loadingView.visibility = View.VISIBLE
            // Observing with viewLifecycleOwner stops delivery once the fragment's view is
            // destroyed.
            viewModel.getShareIntent(requireContext())
                .observe(viewLifecycleOwner, Observer(ShareEventResultCallback(this)))
        }
    }
}
