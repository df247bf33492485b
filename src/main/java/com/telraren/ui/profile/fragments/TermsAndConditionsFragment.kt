/*
 * Shows either the terms or the privacy policy in one scrollable text view, chosen by the isTerms
 * navigation argument. onViewCreated sets the title and subscribes exactly one of two view model
 * LiveData streams, to onTerms or to onPolicy. Both handlers follow the same flow: Idle shows the
 * loading view, success hides it and renders the text after unescaping angle brackets, and an
 * error hides it and shows one error prompt. The errorShown flag is shared by both handlers and
 * keeps repeated error emissions from stacking prompts until a prompt's callback clears it. The
 * view model gets its dependencies in onAttach, before any observer is registered.
 */
package com.telraren.ui.profile.fragments

import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.profile.TermsAndConditionsArgs
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentTermsAndConditionsBinding
import com.telraren.viewBinding
import com.telraren.extensions.showGenericError
import com.telraren.extensions.showNoInternetConnection
import com.telraren.ui.common.ViewState
import com.telraren.ui.onboarding.viewmodels.OnBoardingViewModel
import content.TextContent
import app.text.toSpanned

class TermsAndConditionsFragment : Fragment(R.layout.fragment_terms_and_conditions) {

  /**
   * Dependencies are injected into this instance in onAttach, which must run before onViewCreated
   * observes its LiveData.
   */
  private val viewModel: OnBoardingViewModel by viewModels()
  private val navArgs: TermsAndConditionsArgs by navArgs()
  private val binding by viewBinding(FragmentTermsAndConditionsBinding::bind)

  private var errorShown = false

  override fun onAttach(context: Context) {
    super.onAttach(context)
    (activity?.application as PassesApplication).appComponent.inject(viewModel)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.btnBack.setOnClickListener { findNavController().popBackStack() }

    // Lets the text view scroll its own content when the document is longer than the view's
    // height.
    binding.termsTitle.movementMethod = ScrollingMovementMethod()

    if (navArgs.isTerms) {
      binding.tvTitle.text = getString(R.string.terms_text)
      // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so the
      // handlers never touch a stale binding.
      viewModel.onBoardingTerms.observe(viewLifecycleOwner, ::onTerms)
    } else {
      binding.tvTitle.text = getString(R.string.privacy_policy_text)
      viewModel.onBoardingPolicy.observe(viewLifecycleOwner, ::onPolicy)
    }
  }

  private fun onTerms(viewState: ViewState) {
    when(viewState) {
      is ViewState.LoadingSuccessful -> {
        binding.loadingView.visibility = View.GONE
        // If data is null, is not TextContent, or has null text, the loading view is still hidden
        // but the earlier text is left unchanged.
        viewState.data?.let {
          if (it is TextContent) {
            it.text?.let { terms ->
              // Unescape angle brackets before parsing the text as HTML
              val decodedTermsText = terms.replace("&lt;", "<").replace("&gt;", ">")
              // For example "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>" and shows as bold "Hi".
              // Other entities such as &amp; are left for the HTML parser.
              binding.termsTitle.text = HtmlCompat.fromHtml(decodedTermsText, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
          }
        }
      }
      is ViewState.LoadingError -> {
        binding.loadingView.visibility = View.GONE
        if (!errorShown) {
          errorShown = true
          // Only a missing connection offers a retry: its callback clears the flag and observes
          // the terms stream again. Other errors only clear the flag.
          if (viewState.errorType == ViewState.ErrorType.NO_INTERNET_CONNECTION) {
            showNoInternetConnection {
              errorShown = false
              viewModel.onBoardingTerms.observe(viewLifecycleOwner, ::onTerms)
            }
          } else {
            showGenericError(R.string.error_onboarding_terms) {
              errorShown = false
            }
          }
        }
      }
      // Idle means a load is pending, so the loading view is shown again if an earlier result hid
      // it.
      ViewState.Idle -> {
        if (binding.loadingView.visibility == View.GONE) {
          binding.loadingView.visibility = View.VISIBLE
        }
      }
      else -> {}
    }
  }

  private fun onPolicy(viewState: ViewState) {
    when(viewState) {
      is ViewState.LoadingSuccessful -> {
        binding.loadingView.visibility = View.GONE
        viewState.data?.let {
          if (it is TextContent) {
            it.text?.let { policy ->
              // Unescape angle brackets before parsing the text as HTML
              val decodedPolicyText = policy.replace("&lt;", "<").replace("&gt;", ">")
              // Unlike onTerms, this path converts the text through the app's toSpanned extension
              // instead of calling HtmlCompat directly.
              binding.termsTitle.text = decodedPolicyText.toSpanned()
            }
          }
        }
      }
      is ViewState.LoadingError -> {
        binding.loadingView.visibility = View.GONE
        if (!errorShown) {
          errorShown = true
          // Same retry rule as onTerms, but it re-observes the policy stream and uses the policy
          // error text.
          if (viewState.errorType == ViewState.ErrorType.NO_INTERNET_CONNECTION) {
            showNoInternetConnection {
              errorShown = false
              viewModel.onBoardingPolicy.observe(viewLifecycleOwner, ::onPolicy)
            }
          } else {
            showGenericError(R.string.error_onboarding_policy) {
              errorShown = false
            }
          }
        }
      }
      ViewState.Idle -> {
        if (binding.loadingView.visibility == View.GONE) {
          binding.loadingView.visibility = View.VISIBLE
        }
      }
      else -> {}
    }
  }
}
