package com.telraren.auth

import android.content.Context
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.ui.activities.AppViewModel
import keyboard.hideKeyboard

/**
 * Hosts the name and birth-date step in the main flow and returns the login result to whoever
 * listens for "REQUEST_USER_LOGIN".
 */
class FragmentNameAndBirthDateMain : FragmentNameAndBirthDateBase() {
    private val viewModel by activityViewModels<AppViewModel>()

    override fun startLoginObserving() {
        hideKeyboard()
        binding.loadingView.visibility = View.VISIBLE

        // On login success, report true to the listener, hide the spinner and, now that the
        // account has a name, go on to the tabs (name_nav holds no login screens to pop).
        viewModel.loginSuccess().observe(viewLifecycleOwner) {
            setFragmentResult(
                "REQUEST_USER_LOGIN",
                bundleOf("RESULT_USER_LOGIN_SUCCESS" to true)
            )
            binding.loadingView.visibility = View.GONE
            viewModel.appState.value = AppViewModel.AppState.ReadyState
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        (requireActivity().application as PassesApplication).appComponent.inject(viewModel)
    }
}
