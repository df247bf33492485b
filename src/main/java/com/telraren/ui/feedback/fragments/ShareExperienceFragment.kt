package com.telraren.ui.feedback.fragments

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import app.feedback.listeners.ShareExperienceActionListener
import app.feedback.listeners.ShareExperienceDismissListener
import app.util.SupportMailer
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentShareExperienceBinding
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.ui.feedback.viewmodels.FeedbackViewModel
import kotlin.LazyThreadSafetyMode

/**
 * The feedback prompt: the user picks how the app feels, then is asked to rate it in the store
 * (good) or to write to support (okay, pretty bad).
 */
class ShareExperienceFragment : DialogFragment() {

    enum class ScreenState { SELECT_EXPERIENCES, EXPERIENCE_GOOD, EXPERIENCE_OK, EXPERIENCE_BAD }

    val viewModel: FeedbackViewModel by viewModels()

    var screenState = ScreenState.SELECT_EXPERIENCES
        private set

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        FragmentShareExperienceBinding.inflate(layoutInflater)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity?.application as PassesApplication).appComponent
            .inject(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnGood.setOnClickListener(ShareExperienceActionListener(this, 0))
        binding.btnOkay.setOnClickListener(ShareExperienceDismissListener(this, 0))
        binding.btnBad.setOnClickListener { updateScreen(ScreenState.EXPERIENCE_BAD) }
        binding.btnDismiss.setOnClickListener(ShareExperienceDismissListener(this, 1))
        binding.btnDismiss.setText(R.string.share_experience_dismiss)
        updateScreen(screenState)
    }

    /**
     * Shows the screen of [state]: the choice of experience, the store prompt or the support prompt.
     */
    fun updateScreen(state: ScreenState) {
        screenState = state
        binding.llExperiences.isVisible = state == ScreenState.SELECT_EXPERIENCES
        binding.btnAction.isVisible = state != ScreenState.SELECT_EXPERIENCES
        when (state) {
            ScreenState.SELECT_EXPERIENCES -> {
                binding.tvTitle.setText(R.string.share_experience_title)
                binding.tvSubtitle.setText(R.string.share_experience_subtitle)
            }
            ScreenState.EXPERIENCE_GOOD -> {
                binding.tvTitle.setText(R.string.share_experience_good_title)
                binding.tvSubtitle.setText(R.string.share_experience_good_subtitle)
                binding.btnAction.setText(R.string.share_experience_good_action)
                binding.btnAction.setOnClickListener(ShareExperienceActionListener(this, 1))
            }
            else -> {
                binding.tvTitle.setText(R.string.share_experience_bad_title)
                binding.tvSubtitle.setText(R.string.share_experience_bad_subtitle)
                binding.btnAction.setText(R.string.share_experience_bad_action)
                binding.btnAction.setOnClickListener { writeToSupport() }
            }
        }
    }

    // Feedback counts as given; the mail subject names the chosen experience.
    private fun writeToSupport() {
        viewModel.repository.prefsDataSource.putBoolean("feedback_feedbackComplete", true)
        dismiss()

        val mailSubject = when (screenState) {
            ScreenState.EXPERIENCE_OK -> R.string.lbl_okay
            else -> R.string.lbl_pretty_bad
        }

        SupportMailer.composeSupportEmail(
            requireActivity(),
            32,
            SecurePrefsDataSource.getReferralCode(),
            getString(mailSubject)
        )
    }

    override fun onResume() {
        // As in RateAppFragment: 90% of the display width, content height.
        dialog?.window?.setLayout((resources.displayMetrics.widthPixels * 0.9f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        super.onResume()
    }
}
