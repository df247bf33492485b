/*
 * Builds an onboarding pager from view-model data, then handles the privacy and terms links inside
 * its pages. onAttach injects into the view model, and onViewCreated observes onBoardingData. When
 * that data arrives, renderOnboarding preloads the images, fills the adapter and wires the pager,
 * indicator and skip controls. The adapter's callbacks subscribe to the policy or terms text and
 * turn pager swiping off until the adapter calls enableSwiping. The page callback swaps the
 * indicator/skip group for the shader on the last page.
 */
package com.telraren.onboarding

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.checkout.DispatchClickListener
import com.bumptech.glide.Glide
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentOnboardingBinding
import com.telraren.databinding.ItemOnboardingBinding
import com.telraren.extensions.showGenericError
import com.telraren.extensions.showNoInternetConnection
import com.telraren.ui.common.ViewState
import com.telraren.ui.onboarding.viewmodels.OnBoardingViewModel
import com.telraren.viewBinding
import content.PolicyText
import onboardingpager.IntroSkipClickListener
import onboarding.OnboardingAdapter
import com.telraren.onboarding.OnboardingCallbacks
import skiparrow.SkipArrowClickListener

class FragmentOnboarding : Fragment(R.layout.fragment_onboarding) {

    internal val binding by viewBinding(FragmentOnboardingBinding::bind)
    /**
     * The view model is created lazily on first access, here the inject call in onAttach. Its
     * dependencies are therefore set before onViewCreated starts observing it.
     */
    internal val viewModel: OnBoardingViewModel by viewModels()

    /**
     * The adapter is built once with the fragment rather than per view. Its callbacks receive the
     * binding of the page whose link was tapped and pass it on, so the fetched text is animated
     * into that same page.
     */
    private val adapter = OnboardingAdapter(object : OnboardingCallbacks {
        override fun onPrivacyClicked(itemBinding: ItemOnboardingBinding) {
            viewModel.onBoardingPolicy.observe(this@FragmentOnboarding) {
                renderPolicy(it, itemBinding)
            }
            // Swiping stays off so the user remains on the page that will receive the text; only
            // enableSwiping turns it back on.
            binding.onboardingViewPager.isUserInputEnabled = false

        }

        override fun onTermsClicked(itemBinding: ItemOnboardingBinding) {
            viewModel.onBoardingTerms.observe(this@FragmentOnboarding) {
                renderTerms(it, itemBinding)
            }
            binding.onboardingViewPager.isUserInputEnabled = false
        }

        override fun enableSwiping() {
            binding.onboardingViewPager.isUserInputEnabled = true
        }
    })

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // A page is last when it is the final adapter position. With 4 items, position 3 hides
            // the indicator/skip group and shows the shader, and positions 0 to 2 do the reverse.
            // Page-viewed analytics are logged only for pages that are not last.
            if (adapter.itemCount - 1 == position) {
                with(binding) {
                    indicatorSkipGroup.visibility = View.GONE
                    shader.visibility = View.VISIBLE
                }
            } else {
                viewModel.analyticsLogger.logPageViewed()
                with(binding) {
                    indicatorSkipGroup.visibility = View.VISIBLE
                    shader.visibility = View.GONE
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observation is bound to viewLifecycleOwner, so rendering stops when the view is
        // destroyed even if the fragment remains.
        viewModel.onBoardingData.observe(viewLifecycleOwner) {
            renderOnboarding(it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as PassesApplication).appComponent.inject(viewModel)
    }

    private fun renderOnboarding(state: OnBoardingViewModel.OnBoardingState) {
        when (state) {
            OnBoardingViewModel.OnBoardingState.Loading -> {
                with(binding) {
                    loadingView.isVisible = false
                }
                showGenericError(R.string.error_onboarding_terms, null)
            }
            OnBoardingViewModel.OnBoardingState.Idle -> {
                with(binding) {
                    loadingView.isVisible = true
                }
            }
            is OnBoardingViewModel.OnBoardingState.Success -> {
                with(binding) {
                    loadingView.isVisible = false
                    // Each page's icon and background URLs go to Glide's preload before the pages
                    // are bound; a missing image or URL is skipped.
                    state.onBoarding.forEach {
                        it.icon?.url?.let { url ->
                            Glide.with(requireContext()).load(url).preload()
                        }
                        it.background?.url?.let { url ->
                            Glide.with(requireContext()).load(url).preload()
                        }
                    }
                    // The whole list is replaced and a full data-set change is signalled, since
                    // the new state may differ in both size and content.
                    adapter.items.clear()
                    adapter.items.addAll(state.onBoarding)
                    adapter.notifyDataSetChanged()
                    termsOkButton.setOnClickListener(DispatchClickListener(this@FragmentOnboarding, 10))

                    onboardingViewPager.adapter = adapter
                    onboardingViewPagerIndicator.setViewPager2(onboardingViewPager)
                    onboardingViewPager.registerOnPageChangeCallback(pageChangeCallback)

                    // The skip listeners get the page count from the same list that now fills the
                    // adapter, so it matches adapter.itemCount.
                    val size = state.onBoarding.size
                    introSkipButton.setOnClickListener(IntroSkipClickListener(this@FragmentOnboarding, size))
                    skipRightArrow.setOnClickListener(SkipArrowClickListener(this@FragmentOnboarding, size))
                }
            }
            OnBoardingViewModel.OnBoardingState.Error -> {
                with(binding) {
                    loadingView.isVisible = false
                }
                // The retry action subscribes to onBoardingData again, so the latest value is
                // rendered once more through this method.
                showNoInternetConnection {
                    viewModel.onBoardingData.observe(viewLifecycleOwner) {
                        renderOnboarding(it)
                    }
                }
            }
        }
    }

    /**
     * Maps a ViewState for the privacy text to the loading view and either animates the text into
     * the tapped page or shows an error. Every branch except Idle hides the loading view.
     */
    private fun renderPolicy(state: ViewState, itemBinding: ItemOnboardingBinding) {
        when (state) {
            is ViewState.LoadingSuccessful -> {
                with(binding) {
                    loadingView.isVisible = false
                }
                (state.data as? PolicyText)?.let { policyText ->
                    policyText.text?.let {
                        // The description is animated only when data is PolicyText with non-null
                        // text. Any other data leaves the page unchanged.
                        adapter.animateDescription(itemBinding, it)
                    }
                }
            }
            is ViewState.LoadingError -> {
                with(binding) {
                    loadingView.isVisible = false
                }
                // With no connection, the retry action resubscribes with the same page binding.
                // Any other error type shows the generic policy error message.
                if (state.errorType == ViewState.ErrorType.NO_INTERNET_CONNECTION) {
                    showNoInternetConnection {
                        viewModel.onBoardingPolicy.observe(this@FragmentOnboarding) {
                            renderPolicy(it, itemBinding)
                        }
                        // Swiping is kept off during a retry so the tapped page stays selected
                        // until its text arrives.
                        binding.onboardingViewPager.isUserInputEnabled = false
                    }
                } else {
                    showGenericError(R.string.error_onboarding_policy, null)
                }
            }
            ViewState.Idle -> {
                with(binding) {
                    loadingView.isVisible = true
                }
            }
            ViewState.Loading -> {
                with(binding) {
                    loadingView.isVisible = false
                }
                showGenericError(R.string.error_onboarding_terms, null)
            }
        }
    }

    /**
     * Works like renderPolicy but reads onBoardingTerms and uses the terms error message. The
     * description is animated only when data is PolicyText with non-null text.
     */
    private fun renderTerms(state: ViewState, itemBinding: ItemOnboardingBinding) {
        when (state) {
            is ViewState.LoadingSuccessful -> {
                with(binding) {
                    loadingView.isVisible = false
                }
                (state.data as? PolicyText)?.let { policyText ->
                    policyText.text?.let {
                        adapter.animateDescription(itemBinding, it)
                    }
                }
            }
            is ViewState.LoadingError -> {
                with(binding) {
                    loadingView.isVisible = false
                }
                // With no connection, the retry resubscribes to the terms text for the same page
                // binding and keeps swiping off. Other error types show the terms error message.
                if (state.errorType == ViewState.ErrorType.NO_INTERNET_CONNECTION) {
                    showNoInternetConnection {
                        viewModel.onBoardingTerms.observe(this@FragmentOnboarding) {
                            renderTerms(it, itemBinding)
                        }
                        binding.onboardingViewPager.isUserInputEnabled = false
                    }
                } else {
                    showGenericError(R.string.error_onboarding_terms, null)
                }
            }
            ViewState.Idle -> {
                with(binding) {
                    loadingView.isVisible = true
                }
            }
            ViewState.Loading -> {
                with(binding) {
                    loadingView.isVisible = false
                }
                showGenericError(R.string.error_onboarding_terms, null)
            }
        }
    }
}
