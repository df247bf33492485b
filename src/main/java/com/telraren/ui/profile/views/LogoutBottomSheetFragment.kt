/*
 * Bottom sheet with logout and delete buttons that hides the delete group for vendor users. The
 * ProfileViewModel is created lazily and injected from the application component in onAttach,
 * before any view is built. The binding exists only between onCreateView and onDestroyView. The
 * host may set the three optional callbacks. Only delete-account calls one of them directly;
 * logout and delete-info use listeners built from the fragment and a numeric code.
 */
package com.telraren.ui.profile.views

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.checkout.DispatchClickListener
import com.telraren.auth.RoutedClickListener
import com.telraren.databinding.ViewLogoutBottomSheetBinding
import com.telraren.PassesApplication
import com.telraren.ui.custom.generic.RoundedBottomSheetDialogFragment
import com.telraren.ui.profile.viewmodels.ProfileViewModel
import kotlin.LazyThreadSafetyMode

class LogoutBottomSheetFragment : RoundedBottomSheetDialogFragment() {

    private val viewModelLazy by viewModels<ProfileViewModel>()

    var confirmCallback: (() -> Unit)? = null
    var dismissCallback: (() -> Unit)? = null
    var cancelCallback: (() -> Unit)? = null

    /**
     * Inflated for each view and cleared when the view is destroyed. Accessed only from
     * main-thread lifecycle callbacks.
     */
    private var bindingLazy: ViewLogoutBottomSheetBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window.
     */
    private val binding: ViewLogoutBottomSheetBinding get() = bindingLazy!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity?.application as PassesApplication).appComponent.inject(viewModelLazy)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bindingLazy = ViewLogoutBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bindingLazy = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so binding
        // is never read after it is cleared. A null flag counts as non-vendor, so the delete group
        // shows unless the flag is true. The loading view hides when the first value arrives.
        viewModelLazy.isVendorUser().observe(viewLifecycleOwner) { isVendorUser ->
            binding.deleteGroup.visibility = if (isVendorUser != true) VISIBLE_STATE else View.GONE
            binding.logoutShader.visibility = VISIBLE_STATE
            binding.loadingView.visibility = View.GONE
        }
        // Each callback is optional. Logout and delete-info close the sheet first; delete-account
        // leaves it open.
        binding.logoutButton.setOnClickListener(RoutedClickListener(this, 21))
        binding.deleteAccountButton.setOnClickListener { cancelCallback?.invoke() }
        binding.deleteInfoButton.setOnClickListener(DispatchClickListener(this, 20))
    }

    private companion object {
        /**
         * Same value as View.VISIBLE.
         */
        const val VISIBLE_STATE = 0
    }
}
