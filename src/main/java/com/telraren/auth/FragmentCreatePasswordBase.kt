/*
 * Base screen where the user types a new password twice, for the CREATE, RESET, MIGRATION and
 * CHANGE flows. Subclasses supply the phone number, country code, current password, flow type and
 * the navigation to SMS entry. onViewCreated blocks whitespace in both fields and gives live
 * length and match feedback as the user types. It also shows or hides the migration message, logo,
 * title and progress bar according to the flow type. onContinueClicked asks
 * CreatePasswordViewModel to validate the pair, and only a Valid verdict starts the flow chosen by
 * getCreatePasswordType. Each step of that flow is a LiveData observed with viewLifecycleOwner,
 * and loadingView is shown and hidden across the steps.
 */
package com.telraren.auth

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.os.VibratorManager
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.transition.TransitionManager
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.auth.navigation.CreatePasswordClickListener
import app.auth.navigation.CreatePasswordEditorActionListener
import app.auth.navigation.PasswordToggleTouchListener
import app.auth.navigation.ReEnterPasswordToggleTouchListener
import app.auth.navigation.WhitespaceInputFilter
import app.text.toSpanned
import app.ui2.KeyboardUtils
import app.vibration.VibrationEffects
import app.worker.bindWorker
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentCreatePasswordBinding
import com.telraren.extensions.showGenericError
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.getcoins.ConfirmationBottomSheetDialogFragment
import com.telraren.models.auth.AccountStatus
import com.telraren.ui.activities.AppViewModel
import com.telraren.ui.onboarding.activities.EnterPhoneNumberViewModel
import com.telraren.ui.onboarding.activities.EnterPhoneNumberViewModel.UiState
import com.telraren.ui.onboarding.viewmodels.CreatePasswordViewModel
import com.telraren.ui.onboarding.viewmodels.CreatePasswordViewModel.ChangePasswordState
import com.telraren.ui.onboarding.viewmodels.CreatePasswordViewModel.OperationState
import com.telraren.ui.onboarding.viewmodels.CreatePasswordViewModel.PasswordValidation
import com.telraren.ui.profile.viewmodels.EnterSmsCodeViewModel
import com.telraren.viewBinding

/**
 * Subclasses must implement all six abstract members below; the Fragment constructor is given the
 * layout, and binding reads views from it.
 */
abstract class FragmentCreatePasswordBase : Fragment(R.layout.fragment_create_password) {

    val binding by viewBinding(FragmentCreatePasswordBinding::bind)
    /**
     * Scoped to this fragment, unlike appViewModel below, which activityViewModels shares with the
     * hosting activity.
     */
    val viewModel by viewModels<CreatePasswordViewModel>()
    private val appViewModel: AppViewModel by activityViewModels()

    /**
     * Final, so no subclass can drop the injection; both view models are filled from the
     * application's component here, before onViewCreated or any click can call into them.
     */
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the activity's application is not a
        // PassesApplication.
        val app = (requireActivity().application as PassesApplication)
        app.appComponent.injectCreatePasswordViewModel(this.viewModel)
        app.appComponent.injectAppViewModel(this.appViewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back button and the continue button both use CreatePasswordClickListener with this
        // fragment, told apart only by the integer passed: 0 here and 1 for continue.
        binding.backButton.setOnClickListener(CreatePasswordClickListener(this, 0))
        // IME actions from the confirmation field go to CreatePasswordEditorActionListener, which
        // receives this fragment.
        binding.reEnterPasswordEditText.setOnEditorActionListener(CreatePasswordEditorActionListener(this))

        // Append the same filter to both password fields
        val whitespaceInputFilter = WhitespaceInputFilter()
        // copyOf(size + 1) keeps every filter already set and adds a null slot at the end, which
        // the apply block fills; for example, one existing filter becomes an array of two with the
        // whitespace filter last.
        binding.createPasswordEditText.filters =
            binding.createPasswordEditText.filters.copyOf(binding.createPasswordEditText.filters.size + 1).apply {
                set(size - 1, whitespaceInputFilter)
            }
        binding.reEnterPasswordEditText.filters =
            binding.reEnterPasswordEditText.filters.copyOf(binding.reEnterPasswordEditText.filters.size + 1).apply {
                set(size - 1, whitespaceInputFilter)
            }

        // Each field gets its own touch listener class; only the first one is also given the root
        // view.
        binding.createPasswordEditText.setOnTouchListener(PasswordToggleTouchListener(this, view))
        binding.reEnterPasswordEditText.setOnTouchListener(ReEnterPasswordToggleTouchListener(this))

        // Check if the passwords are typed longer than min chars
        binding.createPasswordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Animates, inside the root layout, the message visibility and background changes
                // made below.
                TransitionManager.beginDelayedTransition(binding.root)
                if (s != null) {
                    // The branches are checked in order, so fewer than 6 characters always shows
                    // the length message whatever the second field holds; for example, abcde shows
                    // it even when the confirmation is also abcde.
                    if (s.length < 6) {
                        binding.passwordMinLengthMessage.text =
                            getString(R.string.msg_password_min_length)
                        binding.passwordMinLengthMessage.visibility = View.VISIBLE
                    } else if (s.length >= 6 && (binding.reEnterPasswordEditText.text == null || binding.reEnterPasswordEditText.text.isNullOrEmpty())) {
                        binding.passwordMinLengthMessage.visibility = View.GONE
                    } else if (s.toString() != binding.reEnterPasswordEditText.text?.toString()) {
                        binding.passwordMinLengthMessage.text =
                            getString(R.string.msg_password_mismatch)
                        binding.passwordMinLengthMessage.visibility = View.VISIBLE
                        binding.reEnterPasswordEditText.background =
                            ResourcesCompat.getDrawable(
                                resources,
                                R.drawable.round_dark_primary50_error_bordered_background,
                                requireActivity().theme
                            )
                    } else {
                        binding.passwordMinLengthMessage.visibility = View.GONE
                        binding.reEnterPasswordEditText.background =
                            ResourcesCompat.getDrawable(
                                resources,
                                R.drawable.round_dark_primary50_background,
                                requireActivity().theme
                            )
                    }
                }
            }
        })

        // Check if passwords are matched
        binding.reEnterPasswordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                TransitionManager.beginDelayedTransition(binding.root)
                if (s != null) {
                    // Typing in the confirmation while the first field is empty marks the first
                    // field with a red border.
                    val pass = binding.createPasswordEditText.text
                    if (pass == null || pass.isEmpty()) {
                        binding.createPasswordEditText.background =
                            ResourcesCompat.getDrawable(
                                resources,
                                R.drawable.round_dark_primary50_error_bordered_background,
                                requireActivity().theme
                            )
                    } else {
                        binding.createPasswordEditText.background =
                            ResourcesCompat.getDrawable(
                                resources,
                                R.drawable.round_dark_primary50_background,
                                requireActivity().theme
                            )
                        // Only equality is checked here; the 6-character rule lives in the other
                        // watcher and in validatePassword on continue.
                        if (s.toString() != pass.toString()) {
                            binding.passwordMinLengthMessage.text =
                                getString(R.string.msg_password_mismatch)
                            binding.passwordMinLengthMessage.visibility = View.VISIBLE
                            binding.reEnterPasswordEditText.background =
                                ResourcesCompat.getDrawable(
                                    resources,
                                    R.drawable.round_dark_primary50_error_bordered_background,
                                    requireActivity().theme
                                )
                        } else {
                            binding.passwordMinLengthMessage.visibility = View.GONE
                            binding.reEnterPasswordEditText.background =
                                ResourcesCompat.getDrawable(
                                    resources,
                                    R.drawable.round_dark_primary50_background,
                                    requireActivity().theme
                                )
                        }
                    }
                }
            }
        })

        // Show or hide a few things if this is the migration pane
        if (getCreatePasswordType() == CreatePasswordType.MIGRATION) {
            binding.migrationMessageContainer.visibility = View.VISIBLE
            binding.migrationMessage.text =
                getString(R.string.msg_migration).toSpanned()
        } else {
            binding.migrationMessageContainer.visibility = View.GONE
        }
        // The logo is hidden for MIGRATION and CHANGE and shown for every other type.
        binding.logo.visibility =
            if (getCreatePasswordType() == CreatePasswordType.MIGRATION || getCreatePasswordType() == CreatePasswordType.CHANGE) {
                View.GONE
            } else {
                View.VISIBLE
            }

        // "Continue" button click listener
        binding.continueButton.setOnClickListener(CreatePasswordClickListener(this, 1))

        // Show the keyboard for the password input
        KeyboardUtils.showKeyboard(binding.createPasswordEditText)

        // The change flow shows a title instead of the onboarding progress
        if (getCreatePasswordType() == CreatePasswordType.CHANGE) {
            binding.title.isVisible = true
            binding.onboardingProgressBar.isVisible = false
        }
    }

    /**
     * Used by every flow as the account identifier passed to the view model and to
     * navigateToEnterSms.
     */
    abstract fun getPhoneNumber(): String
    abstract fun getCreatePasswordType(): CreatePasswordType
    /**
     * Read only by the CHANGE flow, as the old password passed to changePassword.
     */
    abstract fun getCurrentPassword(): String
    /**
     * Read only by the CREATE flow, for signUp.
     */
    abstract fun getCountryCode(): String
    /**
     * Called when sign-in succeeds but hasNameAndBirthDate reports false; what happens next is
     * left to the subclass.
     */
    abstract fun onSignInFailed()
    /**
     * Passes the typed password and an SMS type to the subclass: SIGNUP for an unregistered
     * account after sign-up, and RESET after a reset request.
     */
    abstract fun navigateToEnterSms(
        phoneNumber: String,
        password: String,
        smsType: EnterSmsType
    )

    /**
     * Reads both fields as typed and validates them; each call observes a new LiveData from
     * validatePassword. Any verdict other than Invalid hides the spinner first, and the flows'
     * Loading states show it again.
     */
    fun onContinueClicked() {
        val password = binding.createPasswordEditText.text.toString()
        val reEnterPassword = binding.reEnterPasswordEditText.text.toString()
        viewModel.validatePassword(password, reEnterPassword)
            .observe(viewLifecycleOwner) { passwordValidation ->
                if (passwordValidation != PasswordValidation.Invalid)
                    binding.loadingView.isVisible = false

                // Invalid, emitted before the verdict, is treated as validation still running, so the spinner is shown.
                if (passwordValidation == PasswordValidation.Invalid) {
                    binding.loadingView.isVisible = true
                } else if (passwordValidation == PasswordValidation.Mismatch) {
                    // Mismatch shakes the fields and shows the mismatch error, while TooShort
                    // below only shakes them, so any text on screen comes from the length message
                    // the watchers set.
                    shakeAndVibrate(this)
                    showGenericError(R.string.msg_password_mismatch, null)
                } else if (passwordValidation == PasswordValidation.TooShort) {
                    shakeAndVibrate(this)
                } else if (passwordValidation == PasswordValidation.Valid) {
                    when (getCreatePasswordType()) {
                        CreatePasswordType.CREATE -> {
                            // Sign-up comes first, then an account status check: UNREGISTERED goes
                            // to SMS entry with SIGNUP, CONFIRMED signs in at once, and
                            // UNCONFIRMED or MIGRATED_ACCOUNT end in the error dialog.
                            viewModel.signUp(getCountryCode(), getPhoneNumber(), password)
                                .observe(viewLifecycleOwner) { signUpResult ->
                                    if (signUpResult == OperationState.Failure) {
                                        binding.loadingView.isVisible = false
                                        showGenericErrorDialog(null)
                                    } else if (signUpResult == OperationState.Loading) {
                                        binding.loadingView.isVisible = true
                                    } else if (signUpResult == OperationState.Success) {
                                        viewModel.checkAccountStatus(getPhoneNumber())
                                            .observe(viewLifecycleOwner) { accountStatusUiState ->
                                                run {
                                                    // Error hides the spinner; the empty Loading branch
                                                    // changes nothing, so the spinner shown by the
                                                    // sign-up Loading state stays up.
                                                    if (accountStatusUiState == UiState.Error) {
                                                        binding.loadingView.isVisible = false
                                                        showGenericErrorDialog(null)
                                                    } else if (accountStatusUiState == UiState.Loading) {
                                                    } else if (accountStatusUiState is UiState.Status) {
                                                        when (accountStatusUiState.status) {
                                                            AccountStatus.UNREGISTERED -> {
                                                                navigateToEnterSms(getPhoneNumber(), password, EnterSmsType.SIGNUP)
                                                            }
                                                            AccountStatus.CONFIRMED -> {
                                                                // Only SignInFailed and SignInSucceeded have
                                                                // branches, so any other result leaves the screen as
                                                                // it is.
                                                                viewModel.signIn(getPhoneNumber(), password)
                                                                    .observe(viewLifecycleOwner) { signIn ->
                                                                        run {
                                                                            if (signIn == EnterSmsCodeViewModel.SignInResult.SignInFailed) {
                                                                                binding.loadingView.isVisible = false
                                                                                showGenericError(R.string.error_sign_in, null)
                                                                            } else if (signIn == EnterSmsCodeViewModel.SignInResult.SignInSucceeded) {
                                                                                // registerPhoneNumber runs without its result being
                                                                                // observed; the profile check then decides the next
                                                                                // step. True completes the login, false calls
                                                                                // onSignInFailed, and null reports that account
                                                                                // details could not be fetched.
                                                                                viewModel.registerPhoneNumber(getPhoneNumber())
                                                                                viewModel.hasNameAndBirthDate()
                                                                                    .observe(viewLifecycleOwner) { nameAndAgeSubmitted ->
                                                                                        run {
                                                                                            if (nameAndAgeSubmitted == true) {
                                                                                                // bindWorker receives this fragment, and the spinner
                                                                                                // stays on until appViewModel.loginSuccess emits.
                                                                                                bindWorker(this)
                                                                                                binding.loadingView.isVisible = true
                                                                                                appViewModel.loginSuccess()
                                                                                                    .observe(viewLifecycleOwner) {
                                                                                                        // Any emission of loginSuccess, whatever its value,
                                                                                                        // posts REQUEST_USER_LOGIN with
                                                                                                        // RESULT_USER_LOGIN_SUCCESS set to true through the
                                                                                                        // parent fragment manager. It then pops the back
                                                                                                        // stack up to and including fragmentLoginAction.
                                                                                                        setFragmentResult("REQUEST_USER_LOGIN", bundleOf("RESULT_USER_LOGIN_SUCCESS" to true))
                                                                                                        binding.loadingView.isVisible = false
                                                                                                        findNavController().popBackStack(R.id.fragmentLoginAction, true)
                                                                                                    }
                                                                                            } else  if (nameAndAgeSubmitted == false) {
                                                                                                onSignInFailed()
                                                                                            } else {
                                                                                                binding.loadingView.isVisible = false
                                                                                                showGenericError(R.string.lbl_failed_get_account_details, null)
                                                                                            }
                                                                                        }
                                                                                    }
                                                                            }
                                                                        }
                                                                    }
                                                            }
                                                            AccountStatus.UNCONFIRMED, AccountStatus.MIGRATED_ACCOUNT -> {
                                                                binding.loadingView.isVisible = false
                                                                showGenericErrorDialog(null)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                    }
                                }
                        }

                        // MIGRATION and RESET send only the phone number in the reset request; the
                        // new password is not sent here but is carried to SMS entry along with
                        // RESET.
                        CreatePasswordType.MIGRATION, CreatePasswordType.RESET -> {
                            viewModel.resetPassword(getPhoneNumber())
                                .observe(viewLifecycleOwner) { resetPassword ->
                                    run {
                                        if (resetPassword == OperationState.Failure) {
                                            binding.loadingView.isVisible = false
                                            showGenericErrorDialog(null)
                                        } else if (resetPassword == OperationState.Loading) {
                                            binding.loadingView.isVisible = true
                                        } else if (resetPassword == OperationState.Success) {
                                            navigateToEnterSms(getPhoneNumber(), password, EnterSmsType.RESET)
                                        }
                                    }
                                }
                        }

                        CreatePasswordType.CHANGE -> {
                            // CHANGE sends both the current and the new password. On Success the
                            // spinner is not hidden here; instead a bottom sheet is shown whose
                            // first lambda navigates up and whose second builds the
                            // password-changed text.
                            viewModel.changePassword(getPhoneNumber(), getCurrentPassword(), password)
                                .observe(viewLifecycleOwner) { changePassword ->
                                    run {
                                        if (changePassword == ChangePasswordState.Failure) {
                                            binding.loadingView.isVisible = false
                                            showGenericErrorDialog(null)
                                        } else if (changePassword == ChangePasswordState.Loading) {
                                            binding.loadingView.isVisible = true
                                        } else if (changePassword == ChangePasswordState.Success) {
                                            ConfirmationBottomSheetDialogFragment.Launcher.show(childFragmentManager, {

                                                findNavController().navigateUp()

                                            }, {
                                                SpannableString(getString(R.string.msg_password_changed).toSpanned())
                                            })
                                        }
                                    }
                                }
                        }
                    }
                }
            }
    }

    companion object {

        /**
         * The suppression covers vibrate(Long) and VIBRATOR_SERVICE, which are deprecated on newer
         * Android versions and are reached here only on older ones.
         */
        @Suppress("DEPRECATION")
        private fun shakeAndVibrate(self: FragmentCreatePasswordBase) {
            // One Animation instance drives all three views, so they shake together.
            val shakeAnimation = AnimationUtils.loadAnimation(self.requireContext(), R.anim.shake)
            self.binding.passwordMinLengthMessage.startAnimation(shakeAnimation)
            self.binding.reEnterPasswordEditText.startAnimation(shakeAnimation)
            self.binding.createPasswordEditText.startAnimation(shakeAnimation)
            // The same red-bordered drawable instance is set on both fields, so both are marked as
            // errors.
            val drawable = ResourcesCompat.getDrawable(
                self.resources,
                R.drawable.round_dark_primary50_error_bordered_background,
                self.requireActivity().theme
            )
            self.binding.reEnterPasswordEditText.background = drawable
            self.binding.createPasswordEditText.background = drawable
            val context = self.requireActivity()
            // On API 31 and up the default vibrator comes from VibratorManager; older versions get
            // the Vibrator service directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager)
                    .defaultVibrator
            } else {
                context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }.apply {
                // From API 26 the effect comes from VibrationEffects.shortEffect; below that,
                // vibrate(150) runs the motor for 150 milliseconds.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrate(VibrationEffects.shortEffect())
                } else {
                    vibrate(150)
                }
            }
        }
    }
}
