/*
 * Shows a profile settings screen: a vertical list of fourteen fixed rows is built in
 * onViewCreated, and ProfileAdapter reports row taps back through the ProfileListener callbacks
 * here. Each callback navigates, opens a dialog, composes an email or generates a shareable
 * referral link. The logout button opens a logout sheet whose three callbacks either log out at
 * once or open one of two deletion sheets. Those sheets start view-model deletions whose LiveData
 * drives the loading view, error dialogs and a posted LogoutEvent. onAttach injects the view
 * model's dependencies before any of these callbacks can reach it.
 */
package com.telraren.ui.profile.fragments

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentProfileBinding
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection
import com.telraren.init.PreferencesManager
import com.telraren.repositories.network.configs.TelrarenEnvironment
import com.telraren.ui.common.ViewState
import com.telraren.ui.feedback.fragments.SubmitExperienceFragment
import com.telraren.ui.profile.adapters.ProfileAdapter
import com.telraren.ui.profile.viewmodels.ProfileViewModel
import com.telraren.ui.profile.views.DeleteSheetType
import com.telraren.ui.profile.views.DeletionBottomSheetFragment
import com.telraren.ui.profile.views.LogoutBottomSheetFragment
import com.telraren.viewBinding
import app.common.result.DefaultEnvironment
import org.greenrobot.eventbus.EventBus
import events.LogoutEvent
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties
import timber.log.Timber
import keyboard.hideKeyboard
import java.util.UUID
import app.exchange.ProfileItem
import app.profile.ActionProfileSettingsFragmentToChangePasswordNav
import app.profile.ProfileSettingsScrollListener
import app.profile.ProfileSettingsToGetCoinsDirections
import app.profile.ProfileSettingsToTermsDirections
import app.profile.ProfileShareLinkHandler
import app.util.SupportMailer
import androidx.recyclerview.widget.DividerItemDecoration
import com.telraren.ui.activities.MainActivity

class ProfileSettingsFragment : Fragment(R.layout.fragment_profile), ProfileAdapter.ProfileListener {
    internal val viewModel: ProfileViewModel by viewModels()
    internal val binding by viewBinding(FragmentProfileBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.setBottomNavigationVisible(true)

        binding.profileRecycler.run {
            // A plain top-to-bottom list; the final false means the layout is not reversed.
            layoutManager = LinearLayoutManager(this@ProfileSettingsFragment.context, RecyclerView.VERTICAL, false)
            // The row list below is fixed once the adapter is set, so a change in adapter content
            // does not need to resize the RecyclerView.
            setHasFixedSize(true)
            // The decoration is null when the fragment has no context, and the two lines after
            // this one then skip it.
            val dividerItemDecoration = this@ProfileSettingsFragment.context?.let { DividerItemDecoration(it, RecyclerView.VERTICAL) }
            // Replaces the decoration's default divider with divider_vertical only when that
            // drawable resolves.
            ContextCompat.getDrawable(requireContext(), R.drawable.divider_vertical)?.let { dividerItemDecoration?.setDrawable(it) }
            dividerItemDecoration?.let { addItemDecoration(it) }
        }

        // Each row takes 7.9% of the screen height
        val height = (Resources.getSystem().displayMetrics.heightPixels * 0.079).toInt()

        // The rows, adapter and scroll listener are installed only while a context is available.
        // The adapter gets the computed row height, for example 2400 px display height times
        // 0.079, which is 189.6 and truncates to 189.
        context?.let { context ->
            val items = arrayListOf(
                ProfileItem(0).apply {
                    icon = R.drawable.ic_become_vendor
                    title = R.string.profile_become_a_vendor
                },
                ProfileItem(0).apply {
                    icon = R.drawable.ic_warning
                    title = R.string.feedback_report_action
                },
                ProfileItem(0).apply {
                    icon = R.drawable.user
                    title = R.string.profile_edit
                },
                ProfileItem(0).apply {
                    icon = R.drawable.location_pin
                    title = R.string.profile_location
                },
                ProfileItem(0).apply {
                    icon = R.drawable.ic_profile_coins
                    title = R.string.buy_coins
                },
                ProfileItem(0).apply {
                    icon = R.drawable.notifications
                    title = R.string.profile_notifications
                },
                ProfileItem(0).apply {
                    icon = R.drawable.cards
                    title = R.string.profile_payment
                },
                ProfileItem(0).apply {
                    icon = R.drawable.ic_profile_billing
                    title = R.string.profile_billing
                },
                ProfileItem(0).apply {
                    icon = R.drawable.ic_profile_experiences
                    title = R.string.profile_experiences
                },
                ProfileItem(0).apply {
                    icon = R.drawable.ic_change_password
                    title = R.string.profile_change_password
                },
                ProfileItem(0).apply {
                    icon = R.drawable.terms
                    title = R.string.profile_terms
                },
                ProfileItem(0).apply {
                    title = R.string.privacy_policy_text
                    icon = R.drawable.ic_eye_green
                },
                ProfileItem(0).apply {
                    icon = R.drawable.ic_rate_good
                    title = R.string.profile_submit_an_experience
                },
                ProfileItem(0).apply {
                    icon = R.drawable.ic_gift
                    title = R.string.profile_share_referral
                }
            )
            // This fragment is passed as the listener, so the adapter's row taps arrive at the
            // overrides below.
            binding.profileRecycler.adapter = ProfileAdapter(context, items, height, this)

            // The scroll listener receives the fragment itself.
            binding.profileRecycler.addOnScrollListener(ProfileSettingsScrollListener(this))
        }

        binding.btnLogout.setOnClickListener { showLogoutSheet() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity?.application as PassesApplication).appComponent.inject(viewModel)
    }

    override fun onHelp() {
        findNavController().navigate(R.id.action_profileSettingsFragment_to_paymentMethodsFragment)
    }

    override fun onAbout() {
        findNavController().navigate(R.id.action_profileSettingsFragment_to_billingAddressFragment)
    }

    override fun onLogout() {
        findNavController().navigate(R.id.action_profileSettingsFragment_to_profileEditFragment)
    }

    override fun onTerms() {
        hideKeyboard()
        // Shown on the child fragment manager, so the dialog belongs to this fragment rather than
        // to the activity.
        SubmitExperienceFragment().show(childFragmentManager, "SubmitExperienceFragment")
    }

    override fun onPrivacyPolicy() {
        findNavController().navigate(R.id.action_profileSettingsFragment_to_filterLocationFragment)
    }

    override fun onOrderHistory() {
        // The become-a-vendor string is reused as the email subject.
        SupportMailer.sendEmail(
            requireActivity(),
            getString(R.string.profile_become_a_vendor),
            getString(R.string.become_a_vendor_email_body)
        )
    }

    override fun onNotifications() {
        findNavController().navigate(
            ProfileSettingsToGetCoinsDirections(-1)
        )
    }

    override fun onSupport() {
        findNavController().navigate(R.id.action_profileSettingsFragment_to_fragmentFavoriteExperiencesProfile)
    }

    override fun onChangePassword() {
        findNavController().navigate(R.id.action_profileSettingsFragment_to_notificationSettingsFragment)
    }

    override fun onEditPersonalInfo() {
        hideKeyboard()
        // The email carries the referral code read from secure prefs, so the code is included when
        // support is contacted.
        SupportMailer.composeSupportEmail(requireActivity(), 32, SecurePrefsDataSource.getReferralCode(), null)
    }

    /**
     * onPrivacy passes true and onManageAddresses passes false to the same Terms directions, so
     * that flag is the only difference between the two.
     */
    override fun onPrivacy() {
        findNavController().navigate(
            ProfileSettingsToTermsDirections(true)
        )
    }

    override fun onManageCards() {
        val referralCode = SecurePrefsDataSource.getReferralCode()
        // Builds an https referral URL whose code query parameter is the stored referral code;
        // appendQueryParameter encodes the value.
        val url = Uri.Builder()
            .scheme("https")
            .authority("app.example")
            .path("referral")
            .appendQueryParameter("code", referralCode)
            .toString()

        val buo = BranchUniversalObject().apply {
            // A random UUID makes every share a new canonical identity, even when the referral URL
            // is the same.
            setCanonicalIdentifier(UUID.randomUUID().toString())
            setCanonicalUrl(url)
            setTitle(getString(R.string.app_name))
            setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PRIVATE)
            setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PRIVATE)
        }

        val lp = LinkProperties().apply {
            // The deeplink control parameter carries the same referral URL that is set as
            // canonical.
            controlParams.put("deeplink", url)
            val defaultEnvironment = DefaultEnvironment.environment.name
            // A missing preference falls back to the default name. valueOf throws
            // IllegalArgumentException if the stored string matches no TelrarenEnvironment constant.
            val environment = PreferencesManager.ePassesPrefs.getString("app_environment", defaultEnvironment)
            // The backslash keeps the dollar sign literal, so the key is the text $desktop_url
            // rather than a string template.
            controlParams.put("\$desktop_url", TelrarenEnvironment.valueOf(environment ?: defaultEnvironment).getDesktopUrl())
        }

        // Link generation is asynchronous; the handler receives the fragment, the object and the
        // link properties and deals with the result.
        buo.generateShortUrl(requireContext(), lp, ProfileShareLinkHandler(this, buo, lp))
    }

    override fun onManageAddresses() {
        findNavController().navigate(
            ProfileSettingsToTermsDirections(false)
        )
    }

    override fun onDeleteAccount() {
        findNavController().navigate(
            ActionProfileSettingsFragmentToChangePasswordNav(
                phoneNumber = SecurePrefsDataSource.getPhoneNumber(),
                phonePrefix = viewModel.prefsDataSource.getPreferences().getString("prefsPrefix", null) ?: "+4-"
            )
        )
    }

    /**
     * This runs when the fragment starts an activity, not when a result returns. Only request code
     * 1000 triggers the referral notification, and only after super has launched the activity.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        if (requestCode == 1000) {
            Timber.d("Referral code shared.")
            viewModel.triggerNotificationForReferral()
        }
    }

    companion object {

        /**
         * There are three outcomes. Confirm shows the loading view and posts LogoutEvent. Cancel
         * opens a PROFILE deletion sheet that deletes the account. Dismiss opens a
         * PROFILE_INFORMATION deletion sheet that deletes user data. Both deletion sheets use the
         * same tag.
         */
        internal fun ProfileSettingsFragment.showLogoutSheet() {
            LogoutBottomSheetFragment().apply {
                confirmCallback = { showLoadingState() }

                cancelCallback = {
                    DeletionBottomSheetFragment().apply {
                        onDeleteConfirmed = { observeAccountDeletion() }

                        // The sheet reads its type from the extra.type argument.
                        arguments = Bundle().also { it.putSerializable("extra.type", DeleteSheetType.PROFILE) }
                    }.show(this@showLogoutSheet.childFragmentManager, "DeletionBottomSheet")
                }

                dismissCallback = {
                    DeletionBottomSheetFragment().apply {
                        onDeleteConfirmed = { observeUserDataDeletion() }

                        arguments = Bundle().also {
                            it.putSerializable("extra.type", DeleteSheetType.PROFILE_INFORMATION)
                        }
                    }.show(this@showLogoutSheet.childFragmentManager, "DeletionBottomSheet")
                }
            }.show(childFragmentManager, "LogoutBottomSheet")
        }

        private fun ProfileSettingsFragment.showLoadingState() {
            binding.loadingView.isVisible = true

            // Any logout handling happens in the event's subscribers; this method only posts the
            // event.
            EventBus.getDefault().post(LogoutEvent())
        }


        private fun ProfileSettingsFragment.observeAccountDeletion() {
            // Each call, including each no-internet retry, calls deleteAccount again and observes
            // the LiveData it returns. The observer is tied to the view lifecycle, so it stops
            // when the view is destroyed.
            viewModel.deleteAccount().observe(viewLifecycleOwner, {
                onAccountDeletionState(it)
            })
        }

        /**
         * On success, the loading view is hidden and then shown again by showLoadingState, so the
         * screen ends up loading while LogoutEvent is posted. On error, it is hidden and either a
         * retry prompt or a generic dialog follows. Idle shows the loader, and any other state
         * changes nothing.
         */
        private fun ProfileSettingsFragment.onAccountDeletionState(viewState: ViewState) {
            when (viewState) {
                is ViewState.LoadingSuccessful -> {
                    binding.loadingView.isGone = true
                    showLoadingState()
                }
                is ViewState.LoadingError -> {
                    binding.loadingView.isGone = true
                    // ErrorType is compared by identity; only the no-internet case offers a retry,
                    // which re-runs the whole deletion.
                    if (viewState.errorType === ViewState.ErrorType.NO_INTERNET_CONNECTION) {
                        showNoInternetConnection {
                            observeAccountDeletion()
                        }
                    } else {
                        showGenericErrorDialog(null)
                    }
                }
                ViewState.Idle -> {
                    binding.loadingView.isVisible = true
                }
                else -> Unit
            }
        }


        private fun ProfileSettingsFragment.observeUserDataDeletion() {
            // Mirrors observeAccountDeletion for the user-data deletion, with the same retry
            // behaviour.
            viewModel.deleteUserData().observe(viewLifecycleOwner, {
                onUserDataDeletionState(it)
            })
        }

        /**
         * The state handling matches onAccountDeletionState, and a success here also posts
         * LogoutEvent.
         */
        private fun ProfileSettingsFragment.onUserDataDeletionState(viewState: ViewState) {
            when (viewState) {
                is ViewState.LoadingSuccessful -> {
                    binding.loadingView.isGone = true
                    showLoadingState()
                }
                is ViewState.LoadingError -> {
                    binding.loadingView.isGone = true
                    // The retry re-observes deleteUserData, not deleteAccount, so each sheet
                    // retries its own deletion.
                    if (viewState.errorType === ViewState.ErrorType.NO_INTERNET_CONNECTION) {
                        showNoInternetConnection {
                            observeUserDataDeletion()
                        }
                    } else {
                        showGenericErrorDialog(null)
                    }
                }
                ViewState.Idle -> {
                    binding.loadingView.isVisible = true
                }
                else -> Unit
            }
        }
    }
}
