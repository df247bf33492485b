/*
 * Runs a shared password-entry screen whose mode, login, account status, current password and
 * navigation targets come from subclasses. onViewCreated wires the field and buttons, and
 * onContinueClicked either flags an empty field locally or passes the password to
 * EnterPasswordViewModel.signIn. It then maps each emitted SignInState to a UI change or to one of
 * the abstract navigation calls. The errorShown flag links the error styling set after a click to
 * the text watcher that removes it. In LOGIN mode, the Loading state waits for the activity-scoped
 * AppViewModel's loginSuccess before posting a fragment result and leaving the flow.
 */
package com.telraren.auth

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.transition.TransitionManager
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.auth.navigation.FragmentClickListener
import app.ui2.focus
import app.utils.setFragmentLoading
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentEnterPasswordBinding
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.models.auth.AccountStatus
import com.telraren.ui.activities.AppViewModel
import com.telraren.ui.onboarding.viewmodels.EnterPasswordViewModel
import com.telraren.viewBinding
import timber.log.Timber

abstract class FragmentEnterPasswordBase : Fragment(R.layout.fragment_enter_password) {
    /**
     * Scoped to this fragment. Its dependencies are injected in onAttach, which runs before any
     * view callback can reach signIn.
     */
    private val viewModel by viewModels<EnterPasswordViewModel>()
    /**
     * Scoped to the host activity, so other fragments in that activity share the same instance.
     */
    private val appViewModel by activityViewModels<AppViewModel>()
    val binding by viewBinding(FragmentEnterPasswordBinding::bind)

    // Set once the password field shows the error state, so that typing can clear it again.
    private var errorShown = false

    /**
     * Decides which header views onViewCreated shows and which branch the Loading state takes.
     */
    abstract fun getEnterPasswordType(): EnterPasswordType

    abstract fun getUserLogin(): String

    abstract fun getAccountStatus(): AccountStatus

    /**
     * Passed unchanged as currentPassword to both navigateToCreatePassword calls.
     */
    abstract fun getCurrentPassword(): String?

    abstract fun navigateToCreatePassword(
        typeType: CreatePasswordType,
        newPassword: String,
        currentPassword: String?,
    )

    abstract fun navigateToReset()

    abstract fun navigateToSms(password: String, enterSmsType: EnterSmsType)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as PassesApplication).appComponent.inject(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            continueButton.setOnClickListener { onContinueClicked() }
            resetPasswordButton.setOnClickListener(FragmentClickListener(this@FragmentEnterPasswordBase, 0))
            backButton.setOnClickListener { findNavController().popBackStack() }
            // Any IME action submits, and returning true consumes the event.
            enterPasswordEditText.setOnEditorActionListener { _, _, _ ->
                onContinueClicked()
                true
            }
            enterPasswordEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Without this guard every keystroke would restyle the field. The flag is
                    // never set back to false, so each later edit repeats the reset.
                    if (errorShown) {
                        TransitionManager.beginDelayedTransition(binding.root)
                        binding.invalidPasswordContainer.isVisible = false
                        binding.continueButtonShadowLayout.isVisible = true
                        binding.enterPasswordEditText.background = ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.round_dark_primary50_background,
                            requireActivity().theme,
                        )
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            })
            // Returning false leaves the EditText to handle the touch itself after the cursor is
            // made visible.
            enterPasswordEditText.setOnTouchListener { _, _ ->
                binding.enterPasswordEditText.isCursorVisible = true
                false
            }
            enterPasswordEditText.focus()
            // LOGIN keeps the layout's default visibility. CHANGE_PASSWORD shows the title and
            // hides the logo and onboarding progress bar.
            when (getEnterPasswordType()) {
                EnterPasswordType.CHANGE_PASSWORD -> {
                    title.isVisible = true
                    logo.isVisible = false
                    onboardingProgressBar.isVisible = false
                }

                EnterPasswordType.LOGIN -> Timber.d("No need for any handling, because it uses default visibility")
            }
        }
    }

    internal fun onContinueClicked() {
        // An empty field is handled here without a request. It only gets the error border and sets
        // errorShown.
        val password = binding.enterPasswordEditText.text.toString()
        if (password.isEmpty()) {
            errorShown = true
            TransitionManager.beginDelayedTransition(binding.root)
            binding.enterPasswordEditText.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.round_dark_primary50_error_bordered_background,
                requireActivity().theme,
            )
        } else {
            // Each click calls signIn again and attaches a new observer bound to the view
            // lifecycle. The password sent is read again from the field.
            viewModel.signIn(getAccountStatus(), getUserLogin(), binding.enterPasswordEditText.text.toString()).observe(viewLifecycleOwner) { signInState ->
                when (signInState) {
                    // Idle shows the loading view, as Loading does in LOGIN mode.
                    EnterPasswordViewModel.SignInState.Idle -> binding.loadingView.isVisible = true
                    EnterPasswordViewModel.SignInState.Blocked -> {
                        binding.loadingView.isVisible = false
                        showGenericErrorDialog(null)
                    }

                    // This state applies the same error border as empty input. It also hides the
                    // continue button's shadow layout, shows the invalid-password container and
                    // sets errorShown, so the next edit reverts all three.
                    EnterPasswordViewModel.SignInState.Success -> {
                        errorShown = true
                        TransitionManager.beginDelayedTransition(binding.root)
                        binding.enterPasswordEditText.background = ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.round_dark_primary50_error_bordered_background,
                            requireActivity().theme,
                        )
                        binding.loadingView.isVisible = false
                        binding.continueButtonShadowLayout.isVisible = false
                        binding.invalidPasswordContainer.isVisible = true
                    }

                    // The result here depends on the mode chosen by the subclass.
                    EnterPasswordViewModel.SignInState.Loading -> when (getEnterPasswordType()) {
                        EnterPasswordType.LOGIN -> {
                            setFragmentLoading()
                            binding.loadingView.isVisible = true
                            // The fragment result and navigation run only when loginSuccess emits.
                            // The inclusive pop also removes the fragmentLoginAction destination,
                            // so the caller listening for REQUEST_USER_LOGIN receives the result.
                            appViewModel.loginSuccess().observe(viewLifecycleOwner) {
                                setFragmentResult(
                                    "REQUEST_USER_LOGIN",
                                    bundleOf("RESULT_USER_LOGIN_SUCCESS" to true),
                                )
                                binding.loadingView.isVisible = false
                                findNavController().popBackStack(R.id.fragmentLoginAction, inclusive = true)
                            }
                        }

                        // The password just typed becomes newPassword, and the subclass supplies
                        // the current one.
                        EnterPasswordType.CHANGE_PASSWORD -> navigateToCreatePassword(CreatePasswordType.CHANGE, password, getCurrentPassword())
                    }

                    // This state and Blocked both show the generic error dialog with a null
                    // argument. Unlike Blocked, this one leaves loadingView as it was.
                    EnterPasswordViewModel.SignInState.NotFound -> showGenericErrorDialog(null)
                    EnterPasswordViewModel.SignInState.InvalidPassword -> {
                        navigateToReset()
                    }

                    // Routes to the SMS step with UNCONFIRMED, carrying the typed password along.
                    EnterPasswordViewModel.SignInState.Error -> navigateToSms(password, EnterSmsType.UNCONFIRMED)
                    EnterPasswordViewModel.SignInState.Unauthorized -> {
                        // Reuses the typed password as newPassword, with the MIGRATION
                        // create-password type.
                        navigateToCreatePassword(CreatePasswordType.MIGRATION, newPassword = password, getCurrentPassword())
                    }
                }
            }
        }
    }
}
