/*
 * Entry screen of the login flow that hides the status bar and offers two choices: go on to the
 * login form, or cancel. Cancelling and pressing back both clear the shared loading flag on the
 * activity-scoped AppViewModel before leaving this screen. The view model is injected in onAttach,
 * so it is ready before the view is created and any listener fires.
 */
package com.telraren.auth

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentLoginActionBinding
import com.telraren.extensions.setSafeOnClickListener
import com.telraren.setStatusBarVisible
import com.telraren.ui.activities.AppViewModel
import com.telraren.viewBinding

class FragmentLoginAction : Fragment(R.layout.fragment_login_action) {

    private val binding by viewBinding(FragmentLoginActionBinding::bind)
    private val viewModel: AppViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity?.application as PassesApplication).appComponent.inject(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStatusBarVisible(this, false)

        // Leaving this screen with back resets the flag before passing the back press on
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Disabling the callback first makes the re-dispatched back press below go to the
                // next callback or the default handler instead of looping back here.
                isEnabled = false
                viewModel.loading.value = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, so a
        // recreated view never stacks duplicate callbacks.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        binding.cancelButton.setSafeOnClickListener {
            viewModel.loading.value = false
            // The inclusive pop removes this screen together with anything above it on the back
            // stack.
            findNavController().popBackStack(R.id.fragmentLoginAction, true)
        }

        binding.letsDoItButton.setSafeOnClickListener {
            findNavController().navigate(R.id.action_fragmentLoginAction_to_fragmentLogin)
        }
    }
}
