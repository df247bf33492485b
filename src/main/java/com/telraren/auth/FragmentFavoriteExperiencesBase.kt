/*
 * Shared base for a screen where the user picks favorite experiences, with subclasses supplying
 * isEditMode and onContinue. The view model is injected at attach. getExperiences then loads the
 * list, puts a "view all" row at index 0 and hands it to ExperienceAdapter. The adapter reports
 * taps back through onSelectionChanged, which rebuilds the continue button from the view model's
 * current selection count. Tapping continue submits the selection, and on success it calls
 * onContinue.
 */
package com.telraren.auth

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.ActivityFavoriteExperiencesBinding
import com.telraren.events.model.ExperienceType
import com.telraren.extensions.showGenericError
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.isPhoneLocationAvailable
import com.telraren.extensions.showNoInternetConnection
import com.telraren.setBottomNavigationVisible
import com.telraren.ui.common.ViewState
import com.telraren.ui.onboarding.viewmodels.FavoriteGenreViewModel
import com.telraren.viewBinding
import app.ui.widgets.DividerBetweenItemsDecoration
import favorites.ExperienceAdapter

abstract class FragmentFavoriteExperiencesBase : Fragment(R.layout.activity_favorite_experiences),
    ExperienceAdapter.SelectionListener {

    /**
     * Dependencies are injected into this instance in onAttach, so it must not be used for loading
     * before attach.
     */
    internal val viewModel by viewModels<FavoriteGenreViewModel>()

    abstract fun isEditMode(): Boolean

    abstract fun onContinue()

    /**
     * Injection runs here, before onViewCreated starts any loads through the view model.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        (requireActivity().application as PassesApplication)
            .appComponent
            .inject(viewModel)
    }

    internal val binding by viewBinding(ActivityFavoriteExperiencesBinding::bind)

    /**
     * Position 0 is the "view all" row that getExperiences prepends. For example, with one
     * experience selected and position 2 tapped, left is 2, so the button reads the plural for 2
     * and is disabled. Tapping position 0 enables it and shows the save or ready text instead.
     */
    override fun onSelectionChanged(position: Int) {
        // Experiences still to pick before the user may continue
        val left = 3 - viewModel.getSelectedExperiences().size

        binding.experienceContinueButton.text = if (position > 0 && left > 0) {
            resources.getQuantityString(R.plurals.select_experience_continue, left, left)
        } else {
            getString(if (isEditMode()) R.string.save_changes else R.string.ready_to_explore)
        }

        // The button stays enabled either when "view all" is tapped or when three or more
        // experiences are picked.
        if (position == 0 || left <= 0) {
            binding.continueShader.setBackgroundClr(ContextCompat.getColor(requireContext(), R.color.purple_button_enabled))
            binding.experienceContinueButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.button_purple_rounded_22)
            binding.experienceContinueButton.isEnabled = true
        } else {
            binding.continueShader.setBackgroundClr(Color.TRANSPARENT)
            binding.experienceContinueButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.disabled_rounded_button)
            binding.experienceContinueButton.isEnabled = false
        }

        if (position == 0) {
            binding.experienceRecycler.smoothScrollToPosition(position)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Edit mode has no onboarding progress, so the title gets its own text and moves up; the
        // tab bar, which would cover Save, is hidden (the profile menu shows it again).
        if (isEditMode()) {
            setBottomNavigationVisible(false)
            binding.onBoardingGenreProgressBar.visibility = View.GONE
            binding.selectMusicSources.text = getString(R.string.manage_experiences)
            // The title guideline moves to 3% of the height, taking the space left by the hidden
            // progress bar.
            binding.guidelineTitle.setGuidelinePercent(0.03f)
        }

        binding.experienceContinueButton.text = getString(if (isEditMode()) R.string.save_changes else R.string.ready_to_explore)
        binding.experienceContinueButton.setOnClickListener {
            // Each tap starts a new submit call and observes it for the view's lifetime. The call
            // is told whether phone location is available.
            viewModel.sendExperiences(isEditMode(), requireContext().isPhoneLocationAvailable()).observe(viewLifecycleOwner) {
                when (it) {
                    is ViewState.LoadingSuccessful -> onContinue()

                    // This branch matches only a submit-selection error by equality. Any other
                    // error type falls through to the empty else.
                    ViewState.LoadingError(ViewState.ErrorType.SUBMIT_EXPERIENCE_SELECTION) -> {
                        binding.loadingView.visibility = View.GONE
                        showGenericError(R.string.unable_set_experiences, null)
                    }

                    // Idle is treated as "request in flight", so it shows the loading overlay.
                    ViewState.Idle -> binding.loadingView.visibility = View.VISIBLE

                    else -> {}
                }
            }
        }
        // The button starts enabled. getExperiences may disable it once the stored selection is
        // known.
        binding.experienceContinueButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.button_purple_rounded_22)
        binding.experienceContinueButton.isEnabled = true

        binding.experienceRecycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.experienceRecycler.setHasFixedSize(true)
        binding.experienceRecycler.addItemDecoration(DividerBetweenItemsDecoration(ContextCompat.getDrawable(requireContext(), R.drawable.divider_vertical)))
        binding.experienceContinueButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.button_purple_rounded_22)
        binding.experienceContinueButton.isEnabled = true
        binding.favoritesExperiencesBackImage.setOnClickListener { requireActivity().onBackPressed() }

        getExperiences()
    }

    private fun getExperiences() {
        viewModel.getExperiences(isEditMode()).observe(viewLifecycleOwner) {
            when (it) {
                is ViewState.LoadingSuccessful -> {
                    // Data that is missing or not a list becomes an empty list, so the adapter
                    // still gets at least the "view all" row.
                    val result = (it.data as? MutableList<ExperienceType>) ?: mutableListOf()
                    result.add(0, ExperienceType.createViewAll(getString(R.string.view_all_label)))

                    val selectedExperiences = viewModel.getSelectedExperiences().size
                    // Example: with two selected, experiencesLeft is 1, so the button shows the
                    // plural for 1 and is disabled. With none selected, this check is skipped and
                    // the button stays enabled.
                    val experiencesLeft = 3 - selectedExperiences
                    if (experiencesLeft > 0 && selectedExperiences > 0) {
                        binding.experienceContinueButton.text = resources.getQuantityString(
                            R.plurals.select_experience_continue,
                            experiencesLeft,
                            experiencesLeft
                        )

                        binding.continueShader.setBackgroundClr(Color.TRANSPARENT)
                        binding.experienceContinueButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.disabled_rounded_button)
                        binding.experienceContinueButton.isEnabled = false
                    }
                    binding.loadingView.visibility = View.GONE
                    // The fragment is passed as the adapter's selection listener, so taps come
                    // back through onSelectionChanged.
                    binding.experienceRecycler.adapter = ExperienceAdapter(result, requireContext(), this)
                }

                // A load failure for experiences hides the loader and shows a generic error dialog
                // with no retry.
                ViewState.LoadingError(ViewState.ErrorType.EXPERIENCES) -> {
                    binding.loadingView.visibility = View.GONE
                    showGenericErrorDialog(null)
                }

                ViewState.LoadingError(ViewState.ErrorType.NO_INTERNET_CONNECTION) -> {
                    binding.loadingView.visibility = View.GONE
                    // Retrying calls getExperiences again, which makes a new request and adds a
                    // new observer.
                    showNoInternetConnection { getExperiences() }
                }

                ViewState.Idle -> {
                    binding.loadingView.visibility = View.VISIBLE
                }

                else -> {}
            }
        }
    }
}
