/*
 * Shows the checkout terms screen. On attach it injects the fragment-scoped view model. On view
 * creation it wires the back button, shows a loading animation and observes the terms. When a
 * value arrives, the loader is hidden and the unescaped terms HTML is rendered into a scrollable
 * text view, or a generic error dialog appears.
 */
package com.telraren.checkout

import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.viewBinding

class CheckoutTermsFragment : Fragment(R.layout.fragment_checkout_terms) {

    private val viewModel: CheckoutViewModel by viewModels()
    private val binding by viewBinding(CheckoutTermsBinder)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity?.application as PassesApplication).appComponent.inject(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnBack.setOnClickListener { findNavController().popBackStack() }
        binding.termsTitle.movementMethod = ScrollingMovementMethod()
        binding.loadingView.isVisible = true

        viewModel.getCheckoutTerms().observe(viewLifecycleOwner) { terms ->
            binding.loadingView.isVisible = false

            // apply returns its non-null receiver, so the error dialog appears only when the
            // response or its terms field is null. An empty string still renders as empty text.
            terms?.terms?.apply {
                // The terms HTML arrives with escaped tags
                val string = replace("&lt;", "<").replace("&gt;", ">")
                binding.termsTitle.text = HtmlCompat.fromHtml(string, HtmlCompat.FROM_HTML_MODE_LEGACY)
            } ?: run {
                showGenericErrorDialog(null)
            }
        }
    }
}
