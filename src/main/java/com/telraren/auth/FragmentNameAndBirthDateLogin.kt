/*
 * Login-flow variant of the name-and-birth-date screen. When onLoginSuccess is invoked, it shows a
 * progress bar and observes the shared view model's loginSuccess. On each emission it hands a
 * success flag back through the fragment-result API and exits the login flow.
 */
package com.telraren.auth

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.setStatusBarVisible
import com.telraren.ui.activities.AppViewModel
import keyboard.hideKeyboard

class FragmentNameAndBirthDateLogin : FragmentNameAndBirthDateBase() {

    private val viewModel: AppViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as PassesApplication).appComponent.inject(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStatusBarVisible(this, false)
    }

    override fun onLoginSuccess() {
        this@FragmentNameAndBirthDateLogin.hideKeyboard()
        // The progress bar stays visible until loginSuccess emits; it is hidden again only inside
        // the observer.
        binding.progressBar.visibility = View.VISIBLE
        // Report the successful login to the caller and leave the login flow
        viewModel.loginSuccess().observe(viewLifecycleOwner) {
            val result =
                bundleOf("RESULT_USER_LOGIN_SUCCESS" to true)
            // A listener registered for the REQUEST_USER_LOGIN key receives this bundle with
            // RESULT_USER_LOGIN_SUCCESS set to true.
            setFragmentResult("REQUEST_USER_LOGIN", result)
            binding.progressBar.visibility = View.GONE
            // Popping inclusively up to fragmentLoginAction removes every login screen from this
            // one down to the entry screen.
            findNavController().popBackStack(R.id.fragmentLoginAction, true)
        }
    }

    companion object {
        const val RESULT_CODE = 0
    }
}
