/*
 * Shows the user's roadmap screen: it reads the activity-scoped RoadMapViewModel, turns its state
 * events into loading, spinner, content or error UI, and binds the user's name, level, coins,
 * rank, photo and levels. onAttach injects the view model's dependencies, which onResume and
 * bindRoadmap then rely on. onResume refreshes the data and clears the bottom bar's coordinator
 * behavior, and onPause installs a new behavior again. Each bind also reads Intent values from the
 * parent's arguments and acts on them.
 */
package com.telraren.roadmap

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.telraren.TelrarenDeepLinks
import com.telraren.R
import com.telraren.PassesApplication
import com.telraren.contacts.model.ContactListType
import com.telraren.contacts.model.ContactsListConfig
import com.telraren.databinding.FragmentRoadmapInfo2Binding
import com.telraren.datasource.PhotoKeyMemoryCache
import com.telraren.extensions.getSavedStateLiveData
import com.telraren.extensions.setSafeOnClickListener
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection
import com.telraren.getcoins.GetCoinsAutoRedirect
import com.telraren.roadmap.tutorial.RoadmapTutorialFragment
import com.telraren.setBottomNavigationVisible
import com.telraren.ui.alerts.ConfirmationBottomSheetFragment
import com.telraren.ui.custom.navigation.BottomNavigation
import com.telraren.ui.custom.navigation.BottomNavigationBehavior
import com.telraren.viewBinding
import directions.ActionRoadmapToBuyCoins
import app.roadmap.ActionRoadmapToContactsList
import directions.ActionRoadmapToMyRank
import app.result.BagErrorType
import imageoptions.GlideOptionsFactory
import com.bumptech.glide.request.target.BitmapImageViewTarget
import app.model.RoadMap
import app.model.RoadMapEvent
import app.ui2.TextColorizer
import java.util.Locale

/**
 * The layout is passed to the Fragment constructor, so the view comes from the default inflation
 * and binding only binds to it.
 */
class RoadMapInfoFragment : Fragment(R.layout.fragment_roadmap_info_2) {

    // region view
    private val binding by viewBinding(FragmentRoadmapInfo2Binding::bind)
    // endregion

    // region view model
    private val viewModel by activityViewModels<RoadMapViewModel>()
    // endregion

    // region fragment lifecycle
    override fun onAttach(context: Context) {
        // The view model is shared at activity scope, so injection fills that same shared
        // instance; prefsDataSource and telrarenRepository are read with !! or passed on later, so
        // this must run before onResume and bindRoadmap.
        super.onAttach(context)
        (activity?.application as PassesApplication).appComponent.inject(viewModel)
    }

    override fun onPause() {
        // Undoes the null behavior set in onResume by giving the bar a fresh
        // BottomNavigationBehavior when this screen stops being resumed.
        super.onPause()
        val bottomNavigation = requireActivity().findViewById<BottomNavigation>(R.id.bottom_navigation)
        (bottomNavigation.layoutParams as CoordinatorLayout.LayoutParams).behavior =
            BottomNavigationBehavior(requireContext(), null)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume, so data is reloaded when returning from the coins, rank or
        // contacts screens.
        viewModel.refresh()
        // While this screen is resumed the bar has no coordinator behavior attached.
        val bottomNavigation = requireActivity().findViewById<BottomNavigation>(R.id.bottom_navigation)
        (bottomNavigation.layoutParams as CoordinatorLayout.LayoutParams).behavior = null

        // A missing preference counts as not seen, and the check runs on every resume, so the
        // tutorial opens again each time until that flag reads true.
        if (!viewModel.prefsDataSource!!.getPreferences().getBoolean("roadmapTutorialAlreadySeen", false)) {
            val infoDialog = RoadmapTutorialFragment().apply {
                // Not cancelable, so back presses and outside taps do not close the tutorial.
                isCancelable = false
            }
            infoDialog.show(childFragmentManager, "RoadmapTutorialFragment")
        }
    }
    // endregion

    // region view lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // region listeners setup

        binding.swipeRefreshLayout.setColorSchemeColors(
            ResourcesCompat.getColor(resources, R.color.pink, requireContext().theme)
        )
        // The pink spinner drawn on the primary-color disc applies only to the pull-to-refresh
        // indicator, not to loadingView.
        binding.swipeRefreshLayout.setProgressBackgroundColorSchemeColor(
            ResourcesCompat.getColor(resources, R.color.colorPrimary, requireContext().theme)
        )
        // A pull runs the same refresh as onResume; the spinner is then turned on and off only by
        // the state events below.
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.refresh() }
        // Observed with the view's lifecycle so binding is not touched after the view is
        // destroyed.
        viewModel.state.observe(viewLifecycleOwner) { event ->

            when (event) {
                is RoadMapEvent.RoadMapEventLoading,
                RoadMapEvent.RoadMapEventRetry -> {
                    binding.loadingView.visibility = View.VISIBLE
                    binding.contentGroup.visibility = View.GONE
                    // The full-screen loader replaces the pull spinner, so only one indicator
                    // shows.
                    binding.swipeRefreshLayout.isRefreshing = false
                }
                is RoadMapEvent.RoadMapEventRefreshing -> {
                    binding.loadingView.visibility = View.GONE
                    binding.swipeRefreshLayout.isRefreshing = true
                    // Refreshing carries a roadmap, so the current content stays visible and is
                    // bound while the spinner runs.
                    bindRoadmap(event.roadMap)
                }
                is RoadMapEvent.RoadMapEventLoaded -> {
                    binding.loadingView.visibility = View.GONE
                    binding.swipeRefreshLayout.isRefreshing = false
                    bindRoadmap(event.roadMap)
                }
                is RoadMapEvent.RoadMapEventLocation -> {
                    // A location event only updates this text and leaves loading and content
                    // visibility as they are.
                    binding.roadMapUserLocation.text = event.userLocation.name
                }
                is RoadMapEvent.RoadMapEventError -> when (event.errorType) {
                    // ErrorKind gets the no-connection dialog and any other error the generic one;
                    // both retry through refresh.
                    BagErrorType.ErrorKind -> showNoInternetConnection { viewModel.refresh() }
                    else -> showGenericErrorDialog { viewModel.refresh() }
                }
            }
        }

        setBottomNavigationVisible(true)

        // The contacts picker returns its result through the saved state under the list type's
        // key; the call may return null, hence the safe call below.
        val contactSavedStateLiveData = getSavedStateLiveData<Boolean>(
            ContactListType.PICK_FRIENDS_INVITE.keyListType
        )

        contactSavedStateLiveData?.observe(viewLifecycleOwner) { result ->
            if (result) {
                // Only a true result shows the invite confirmation sheet.
                ConfirmationBottomSheetFragment.newInstance(getString(R.string.confirmation_send_invite))
                    .show(childFragmentManager, "ConfirmationBottomSheet")
            }
            // The key is removed whether the result was true or false, so a recreated view does
            // not show the sheet again.
            findNavController().currentBackStackEntry?.savedStateHandle?.let { savedStateHandle ->
                savedStateHandle.remove<Boolean>(ContactListType.PICK_FRIENDS_INVITE.keyListType)
            }
        }
    }

    /**
     * Runs on every Refreshing and Loaded event, so each call rebinds all views and listeners from
     * the latest roadmap.
     */
    fun bindRoadmap(roadMap: RoadMap) {
        // Loading and retry states hide this group, so binding makes it visible again.
        binding.contentGroup.visibility = View.VISIBLE

        val user = roadMap.user

        binding.roadMapUserName.text = user.name

        // The level is formatted into the localized text and its digits are colored, e.g. level 7
        // colors the "7" in the level string yellow.
        TextColorizer.colorizeText(
            binding.roadMapUserLevel,
            String.format(resources.getString(R.string.road_map_level), user.level, Locale.getDefault()),
            user.level.toString(),
            R.color.app_yellow
        )

        // The coins button shows unused coins, while roadMapUserCoins further down shows the
        // total.
        binding.myCoinsButton.coinsAmount.text = user.getUnusedCoins().toString()

        binding.myRankButton.rank.text = user.rank.toString()
        binding.roadMapUserSmallRank.text = user.rank.toString()

        val userRankData = user.getRankTitle()
        // Without a rank title only the name is hidden; the icon keeps whatever it showed before.
        if (userRankData != null) {
            Glide.with(requireContext())
                .load(userRankData.png)
                .placeholder(R.drawable.energy)
                .into(binding.roadMapUserRankIcon)

            binding.roadMapUserRankName.text = userRankData.name
        } else binding.roadMapUserRankName.visibility = View.GONE
        // The photo URL is looked up from the photo key through the cache, and the callback defers
        // Glide work until the fragment is started.
        PhotoKeyMemoryCache.getPhotoUrlByPhotoKey(viewModel.telrarenRepository, user.photoKey) { photoUrl ->
            lifecycleScope.launchWhenStarted {
                // ic_portrait is used both while loading and on failure, and the loaded bitmap
                // goes through the custom target below.
                Glide.with(requireContext())
                    .asBitmap()
                    .load(photoUrl?.signedUrl)
                    .placeholder(R.drawable.ic_portrait)
                    .error(R.drawable.ic_portrait)
                    .apply(GlideOptionsFactory.photoOptions())
                    .into(object : BitmapImageViewTarget(binding.roadMapUserPhoto) {
                        override fun setResource(resource: Bitmap?) {
                            // Setting the drawable is also deferred until started, since Glide can
                            // deliver after the fragment has stopped.
                            lifecycleScope.launchWhenStarted {
                                // A bitmap is shown cropped to a circle; a null resource falls
                                // back to the plain portrait drawable.
                                val drawable = if (resource != null) {
                                    val circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(resources, resource)
                                    circularBitmapDrawable.isCircular = true
                                    circularBitmapDrawable
                                } else {
                                    ContextCompat.getDrawable(binding.roadMapUserPhoto.context, R.drawable.ic_portrait)
                                }
                                binding.roadMapUserPhoto.setImageDrawable(drawable)
                            }
                        }
                    })
            }
        }

        binding.roadMapUserCoins.text = user.totalCoins.toString()
        binding.roadMapUserCoins.invalidate()
        binding.levelsView.setLevels(roadMap.levels)
        binding.levelsView.setActionListener { }

        binding.getCoinsButton.root.setSafeOnClickListener {
            // The balance comes from the user of this bind, so it matches the shown value at click
            // time.
            val balance = user.getUnusedCoins()
            findNavController().navigate(ActionRoadmapToBuyCoins(balance))
        }
        binding.inviteButton.root.setSafeOnClickListener {
            // The picker's answer comes back under PICK_FRIENDS_INVITE's key, observed in
            // onViewCreated.
            val config = ContactsListConfig(ContactListType.PICK_FRIENDS_INVITE)
            findNavController().navigate(ActionRoadmapToContactsList(config))
        }

        binding.myRankButton.root.setSafeOnClickListener {
            val rank = user.rank
            findNavController().navigate(ActionRoadmapToMyRank(rank))
        }
        binding.myCoinsButton.root.setSafeOnClickListener {
            findNavController().navigate(R.id.action_roadmapFragment_to_myCoinsFragment)
        }

        binding.roadMapUserInfoContainer.setSafeOnClickListener {
            // Switches to the profile graph the way a bottom tab would: if the node is missing,
            // nothing happens.
            findNavController().graph.findNode(R.id.profile_navigation)?.let { newTarget ->
                val navOptions = NavOptions.Builder().setLaunchSingleTop(true).setRestoreState(true).apply {
                    // Pops to the start destination without removing it and saves the popped
                    // state, so setRestoreState can bring it back later.
                    setPopUpTo(findNavController().graph.findStartDestination().id, false, true)
                }.build()
                findNavController().navigate(newTarget.id, null, navOptions)
            }
        }

        // Deep link intents handed over in the parent's arguments open the get-coins flow once, then are dropped
        val balance = user.getUnusedCoins()
        // Iterates over a copy of the keys because matching keys are removed from the same bundle
        // inside the loop.
        parentFragment?.arguments?.run {
            keySet().toList().forEach { key ->
                val value = get(key)
                if (value is Intent) {
                    val path = value.data?.path
                    when {
                        // Paths are matched without case; both deep links open the get-coins flow
                        // with a different autoRedirect value and the balance read above.
                        path?.equals(TelrarenDeepLinks.BUY_COINS.path, ignoreCase = true) == true -> {
                            findNavController().navigate(
                                R.id.action_roadmapFragment_to_get_coins_nav,
                                bundleOf(
                                    "autoRedirect" to GetCoinsAutoRedirect.BUY_COINS,
                                    "currentBalance" to balance
                                )
                            )
                        }

                        path?.equals(TelrarenDeepLinks.EXCHANGE_START_BT.path, ignoreCase = true) == true -> {
                            findNavController().navigate(
                                R.id.action_roadmapFragment_to_get_coins_nav,
                                bundleOf(
                                    "autoRedirect" to GetCoinsAutoRedirect.EXCHANGE_BT_COINS,
                                    "currentBalance" to balance
                                )
                            )
                        }
                    }

                    // Every Intent value is removed, matched or not, so later Refreshing or Loaded
                    // binds do not navigate again.
                    parentFragment?.arguments?.remove(key)
                }
            }
        }
    }
}
