package com.telraren.auth

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.auth.navigation.NameFocusChangeListener
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentNameAndBirthDateBinding
import com.telraren.ui.onboarding.viewmodels.EnterNameViewModel
import com.telraren.viewBinding

/**
 * The name and birth-date step: the name is typed, the birth date picked (RoutedClickListener 1),
 * and Continue (OnboardingContinueClickListener) saves both; subclasses decide where the user goes
 * next through onLoginSuccess or startLoginObserving.
 */
abstract class FragmentNameAndBirthDateBase : Fragment(R.layout.fragment_name_and_birth_date) {

    internal val binding by viewBinding(FragmentNameAndBirthDateBinding::bind)
    internal val enterNameViewModel by viewModels<EnterNameViewModel>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as PassesApplication).appComponent.inject(enterNameViewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nameEditText.onFocusChangeListener = NameFocusChangeListener(this)
        binding.monthContainer.setOnClickListener(RoutedClickListener(this, 1))
        binding.continueButton.setOnClickListener(OnboardingContinueClickListener(this, 1))
    }

    fun isValidName(name: String): Boolean = name.isNotBlank()

    fun isNameValid(name: String): Boolean = isValidName(name)

    /** Runs once the name and birth date are saved. */
    open fun onLoginSuccess() = startLoginObserving()

    open fun startLoginObserving() {}
}
