/*
 * Shows a list of saved places and place search results that the user can add to or remove from a
 * location filter, and asks the device for its position so nearby user locations can be loaded.
 * The view model owns the data: it loads items, records selections and saves them, and the
 * fragment renders its itemsView list through LocationDetailsAdapter. The screenState LiveData and
 * the ignoreChanges flag are shared with the search listeners and the adapter callbacks, and
 * switch the list between viewing, editing and searching. onAttach must run first, because it
 * injects the view model and creates the Places and location clients; onCreate then builds the
 * adapter, and onViewCreated wires views, observers and the permission request.
 */
package com.telraren.events.filter

import app.ui.LocationDetailsAdapter
import app.ui.LocationDetailsListItem as LocationListItem
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentFilterLocationBinding
import com.telraren.events.model.UserLocation
import com.telraren.extensions.getLastKnownLocation
import com.telraren.setBottomNavigationVisible
import com.telraren.viewBinding
import com.google.android.gms.location.LocationRequest
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import app.util.LocationFetcher
import app.events.location.BackButtonClickListener
import app.events.location.FilterLocationFragmentArgs
import app.events.location.MarginDimens
import app.events.location.SearchFocusChangeListener
import app.events.location.TaggedItemOffsetDecoration
import timber.log.Timber
import keyboard.hideKeyboard
import callbacks.LocationDirectionListener
import java.util.Locale

class FilterLocationFragment : Fragment(R.layout.fragment_filter_location) {

    /**
     * Created in onAttach and handed to doneEditing on every save, whether the save comes from
     * finishing an edit or from a back press.
     */
    internal lateinit var placesClient: PlacesClient
    /**
     * Starts live location updates when there is no last known fix; onStop removes whichever of
     * its fused or legacy listeners is set.
     */
    private lateinit var locationClient: LocationFetcher
    private lateinit var permissionListener: LocationDirectionListener
    private lateinit var locationsAdapter: LocationDetailsAdapter
    /**
     * Taken from the navigation arguments; it seeds both the adapter's mode and the first
     * screenState value.
     */
    private lateinit var initialScreenState: LocationsScreenState
    internal val viewModel by viewModels<FilterLocationViewModel>()
    private val binding by viewBinding(FragmentFilterLocationBinding::bind)
    /**
     * Each value is pushed into the adapter and redraws every row; SEARCH_LOCATIONS also focuses
     * the search field and raises the keyboard.
     */
    internal val screenState = MutableLiveData<LocationsScreenState>()

    // Blank search text goes back to the saved locations only when there are any to show.
    internal val canShowUserLocations: Boolean
        get() = viewModel.userLocations.isNotEmpty()

    // A search is going on while the search field holds text.
    internal val isSearchActive: Boolean
        get() = !binding.tvSearchLocations.query.isNullOrBlank()

    /**
     * Used once, to expand the matching saved place in the first non-null list, then cleared.
     */
    private var currentLocation: UserLocation? = null
    // False while an added or removed place is being saved: the query cleared then keeps the list.
    internal var ignoreChanges: Boolean = true

    private val navArgs: FilterLocationFragmentArgs by navArgs()

    /**
     * Every non-null fix in a batch starts its own load, so a batch of three locations asks the
     * view model three times.
     */
    private val locationCallback: (list: List<Location?>) -> Unit = { list ->
        list.forEach { location ->
            if (location != null) {
                binding.loadingView.visibility = View.VISIBLE
                viewModel.getUserLocations(Geocoder(requireContext(), Locale.getDefault()), location)
            }
        }
    }

    /**
     * The adapter gets six callbacks, in this order: open a place in Maps, add a place, remove a
     * place, enter edit mode, finish editing, and toggle the current location.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialScreenState = navArgs.screenState
        currentLocation = navArgs.userLocation
        locationsAdapter = LocationDetailsAdapter(
            initialScreenState,
            { item ->
                val mapIntentUri = Uri.parse(
                    getString(
                        R.string.maps_uri_lat_long_query,
                        item.latitude.toString(),
                        item.longitude.toString(),
                        item.name
                    )
                )
                // The intent is limited to the Maps package, and the resolveActivity check means
                // nothing happens when no activity can handle it, instead of startActivity
                // throwing.
                Intent(Intent.ACTION_VIEW, mapIntentUri).apply {
                    setPackage("com.google.android.apps.maps")
                    if (this.resolveActivity(requireActivity().packageManager) != null) {
                        startActivity(this)
                    }
                }
            },
            { item ->
                ignoreChanges = false
                // ignoreChanges goes back to true only when the save started by finishEditing
                // reports back.
                viewModel.setLocationSelected(item, true)
                finishEditing()
            },
            { item ->
                ignoreChanges = false
                viewModel.setLocationSelected(item, false)

                // Outside search mode the removal is only recorded in the view model and no save
                // starts here.
                if (screenState.value == LocationsScreenState.SEARCH_LOCATIONS) { finishEditing() }
                // Removing the last checked place switches the current location back on.
                if (viewModel.getCheckedLocations().isEmpty()) viewModel.setCurrentLocationEnabled(true)
            },
            {
                // Both the local LiveData, which drives the adapter, and the view model are told
                // about edit mode.
                val state = LocationsScreenState.USER_LOCATIONS_EDIT
                screenState.value = state
                viewModel.setScreenState(state)
            },
            { finishEditing() },
            { item, isChecked ->
                Timber.d("isChecked: $isChecked")
                // Only react when the checked status from user interaction differs from item.isChecked
                if (item.isChecked != isChecked) {
                    if (isChecked) viewModel.setCurrentLocationEnabled(isChecked)
                    else {
                        // With no other checked place, the current location cannot be turned off:
                        // rebinding the rows puts the toggle back to item.isChecked, and a dialog
                        // that cannot be cancelled explains why.
                        if (viewModel.getCheckedLocations().isEmpty()) {
                            locationsAdapter.notifyDataSetChanged()
                            val dialog = TurnOffLocationUnavailableDialog()
                            dialog.isCancelable = false
                            dialog.show(childFragmentManager, "TurnOffLocationUnavailableDialog")
                        } else {
                            // Otherwise a confirmation dialog names the place; cancelling rebinds
                            // the rows to undo the toggle, and confirming turns the current
                            // location off.
                            val dialog = TurnOffLocationDialog().apply { arguments = bundleOf("location" to item.name) }
                            dialog.isCancelable = false
                            dialog.onCancelCallback = { locationsAdapter.notifyDataSetChanged() }
                            dialog.onTurnOffCallback = { viewModel.setCurrentLocationEnabled(false) }
                            dialog.show(childFragmentManager, "TurnOffLocationDialog")
                        }
                    }
                }
            }
        )
        // Set before any view exists; the observer added in onViewCreated receives this value when
        // it starts.
        screenState.value = initialScreenState
    }

    /**
     * Clears the query without submitting it, drops focus and keyboard, then saves with
     * doneEditing; the screen returns to USER_LOCATIONS only after the save's LiveData emits.
     */
    private fun finishEditing() {
        binding.tvSearchLocations.setQuery("", false)
        binding.tvSearchLocations.clearFocus()
        binding.tvSearchLocations.hideKeyboard()
        binding.loadingView.visibility = View.VISIBLE
        viewModel.doneEditing(placesClient, true).observe(viewLifecycleOwner) {
            binding.loadingView.visibility = View.GONE
            screenState.value = LocationsScreenState.USER_LOCATIONS
            ignoreChanges = true
        }
    }

    /**
     * Location calls made from here happen only after the permission check or grant below.
     */
    @SuppressLint("MissingPermission")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBottomNavigationVisible(false)

        binding.btnLocationBackTop.setOnClickListener(BackButtonClickListener(this))

        binding.rvLocations.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // Rows get margins by their tag string: location rows use one set, and the edit and
            // done buttons share another.
            addItemDecoration(
                TaggedItemOffsetDecoration(
                    mapOf(
                        getString(R.string.view_location_tag)
                            to MarginDimens(R.dimen.margin_20, R.dimen.margin_4, R.dimen.margin_20, R.dimen.margin_4),
                        getString(R.string.view_edit_button_tag)
                            to MarginDimens(R.dimen.size_2, R.dimen.margin_8, R.dimen.size_2, R.dimen.margin_8),
                        getString(R.string.view_done_button_tag)
                            to MarginDimens(R.dimen.size_2, R.dimen.margin_8, R.dimen.size_2, R.dimen.margin_8),
                    )
                )
            )
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = locationsAdapter
        }

        binding.tvSearchLocations.apply {
            // Both listeners receive this fragment, so they can reach its internal members such as
            // screenState, isSearchActive and ignoreChanges.
            setOnQueryTextFocusChangeListener(SearchFocusChangeListener(this@FilterLocationFragment))
            setOnQueryTextListener(SearchQueryListener(this@FilterLocationFragment))
        }

        screenState.observe(viewLifecycleOwner) {
            if (it != null) {
                locationsAdapter.screenState = it
                locationsAdapter.notifyDataSetChanged()

                if (it == LocationsScreenState.SEARCH_LOCATIONS) {
                    binding.tvSearchLocations.requestFocus()
                    // Focus the search field and show the soft keyboard for it
                    val searchView: View = binding.tvSearchLocations
                    searchView.requestFocus()
                    val inputMethodManager =
                        searchView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // SHOW_IMPLICIT asks for the keyboard as if the user had not explicitly
                    // requested it, so the system may decline to show it.
                    inputMethodManager.showSoftInput(searchView, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        }

        with(viewModel) {
            // The loading view is hidden on every emission, including a null one, which leaves the
            // list unchanged.
            itemsView.observe(viewLifecycleOwner) { list ->
                binding.loadingView.visibility = View.GONE
                if (list != null) {
                    // Expand the saved location that matches the user location passed in the arguments
                    val preSelect = list.find {
                            val userLocation = ((it as? LocationListItem.UserLocationItem)?.location)
                            val lat = userLocation?.latitude
                            val long = userLocation?.longitude

                            if (lat != null && long != null) {
                                (lat == currentLocation?.latitude && long == currentLocation?.longitude)
                            } else { false }
                        } as? LocationListItem.UserLocationItem

                    // The flag is set on the location object before submitList, so the adapter
                    // binds that row already expanded.
                    preSelect?.location?.expanded = true
                    locationsAdapter.submitList(list)
                    // Clearing it keeps later lists, such as those after a search or edit, from
                    // expanding the row again.
                    currentLocation = null
                }
            }
        }

        // Only fine location is checked, so a user who holds only coarse permission is asked again
        // for both.
        val locationPermission =
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
        when {
            locationPermission != PackageManager.PERMISSION_GRANTED -> {
                // Both the precise and the approximate grant go on to requestLastLocation; if
                // neither is granted, the list loads without a position.
                val requestPermissionLauncher = registerForActivityResult(
                    ActivityResultContracts.RequestMultiplePermissions()
                ) { items ->
                    when {
                        items[Manifest.permission.ACCESS_FINE_LOCATION] == true -> {
                            Timber.d("FilterLocationFragment -> Location Permission: PRECISE")
                            requestLastLocation()
                        }
                        items[Manifest.permission.ACCESS_COARSE_LOCATION] == true -> {
                            Timber.d("FilterLocationFragment -> User only granted: APPROXIMATE")
                            requestLastLocation()
                        }
                        else -> {
                            Timber.d("FilterLocationFragment -> Location Permission: NO PERMISSION")
                            loadWithoutPermission()
                        }
                    }
                }
                requestPermissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                )
            }
            locationPermission == PackageManager.PERMISSION_GRANTED -> {
                Timber.d("FilterLocationFragment -> Location Permission: PERMISSION_GRANTED")
                requestLastLocation()
            }
            else -> {
                Timber.d("FilterLocationFragment -> Location Permission: NO PERMISSION")
                loadWithoutPermission()
            }
        }

        // Registered with this fragment as lifecycle owner, so it is active only while the
        // fragment is started; it saves pending choices and leaves only after the save emits.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            binding.loadingView.visibility = View.VISIBLE
            viewModel.doneEditing(placesClient, true).observe(viewLifecycleOwner) {
                binding.loadingView.visibility = View.GONE
                findNavController().navigateUp()
            }
        }
    }

    /**
     * Runs before onCreate and onViewCreated, which rely on the injected view model and on both
     * clients.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity?.application as PassesApplication).appComponent.inject(viewModel)
        // The host activity must implement LocationDirectionListener, otherwise this cast throws.
        permissionListener = activity as LocationDirectionListener
        placesClient = Places.createClient(context)
        locationClient = LocationFetcher(context)
    }

    override fun onStop() {
        super.onStop()
        // Each listener is removed only if LocationFetcher set it up, which stops live updates
        // once the screen is no longer visible.
        locationClient.fusedCallback?.let { callback ->
            locationClient.fusedClient?.removeLocationUpdates(callback)
        }
        locationClient.legacyListener?.let { listener ->
            locationClient.locationManager?.removeUpdates(listener)
        }
        binding.tvSearchLocations.hideKeyboard()
    }

    /**
     * The last known fix is fetched in the view's lifecycle scope, so the callback is dropped if
     * the view is destroyed first.
     */
    @SuppressLint("MissingPermission")
    private fun requestLastLocation() {
        requireContext().getLastKnownLocation(viewLifecycleOwner.lifecycleScope) { location ->
            if (location != null) {
                binding.loadingView.visibility = View.VISIBLE
                viewModel.getUserLocations(Geocoder(requireContext(), Locale.getDefault()), location)
            } else {
                // The interval asks for a fix every 60000 ms (one minute), and the fastest
                // interval accepts fixes as often as every 5000 ms.
                val locationRequest =
                    LocationRequest.create().setInterval(60000).setFastestInterval(5000).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                locationClient.requestLocationUpdates(locationRequest, locationCallback)

                // Meanwhile the list is loaded without a position; each fix that later reaches
                // locationCallback loads it again with a Geocoder.
                loadWithoutPermission()
            }
        }
    }

    /**
     * Passing null for both the Geocoder and the location asks the view model for user locations
     * without a position; it is also the fallback while no fix has arrived.
     */
    private fun loadWithoutPermission() {
        binding.loadingView.visibility = View.VISIBLE
        viewModel.getUserLocations(null, null)
    }
}
