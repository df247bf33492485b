/*
 * Builds a filter screen with four sections: experience types, user locations, payment types, and
 * a price range shown as a range bar over a bar chart. On view creation it injects the view model,
 * sets up each list's layout, spacing and adapter, and observes the view model's live data. The
 * saved filter fills the experience, payment and price sections through the show helpers, while
 * the locations list is fed by its own stream. User changes go back through adapter callbacks into
 * the view model, and location taps or the add button open the locations screen with a screen
 * state. Clearing also goes through the view model and reuses the same show helpers.
 */
package com.telraren.events.filter

import android.os.Bundle
import androidx.core.view.GravityCompat
import com.telraren.events.home.HomeFragment
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentFilterBinding
import com.telraren.events.home.adapters.ExperienceTypesAdapter
import com.telraren.events.model.ExperienceType
import com.telraren.events.model.PaymentTypeFilter
import com.telraren.events.model.PriceRangeFilter
import com.telraren.extensions.isPhoneLocationAvailable
import com.telraren.extensions.setSafeOnClickListener
import com.telraren.viewBinding
import com.google.android.material.snackbar.Snackbar
import app.events.location.UserLocationComparator
import decoration.SpacingItemDecoration
import app.events.ui3.ActionHomeFragmentToFilterLocationsFragment
import app.ui.UserLocationsAdapter
import app.ui.widgets.RoundedBarRenderer

class FilterFragment : Fragment(R.layout.fragment_filter) {

    /**
     * Callback given to ChildAttachListener for the locations list. It receives the adapter
     * position of the tapped row and its view.
     */
    fun interface OnItemClickListener {

        fun onItemClick(position: Int, view: View)
    }

    /**
     * Its dependencies are injected in onViewCreated before any observer is attached, so that
     * injection has to stay ahead of the observe calls.
     */
    internal val viewModel by viewModels<FilterViewModel>()
    internal val binding by viewBinding(FragmentFilterBinding::bind)
    private val experienceTypesAdapter = ExperienceTypesAdapter()
    private val locationsAdapter = UserLocationsAdapter()
    /**
     * Each payment type the user picks is forwarded straight to the view model; the adapter keeps
     * no filter state of its own beyond its selected position.
     */
    private val paymentTypesAdapter = PaymentTypesAdapter { selectedPaymentType ->
        viewModel.updatePaymentType(selectedPaymentType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity?.application as PassesApplication).appComponent.inject(viewModel)

        // Null counts are ignored, so the label keeps its last value until a non-null count
        // arrives.
        viewModel.eventsCountData.observe(viewLifecycleOwner) {
            it?.let {
                binding.tvEventsMatchValue.text = it.toString()
            }
        }

        //--------------------------------\ ExperienceTypes /------------------------------------
        binding.scrollableContent.rvExperienceTypeRecyclerList.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

        // The same spacing setup is repeated for the payment types list further down: a margin_4
        // gap around items and a larger margin_16 value passed as the last argument.
        val startSpace = binding.scrollableContent.rvExperienceTypeRecyclerList.resources
            .getDimension(R.dimen.margin_4).toInt()
        val endSpace = binding.scrollableContent.rvExperienceTypeRecyclerList.resources
            .getDimension(R.dimen.margin_16).toInt()
        binding.scrollableContent.rvExperienceTypeRecyclerList.addItemDecoration(
            SpacingItemDecoration(startSpace, 0, startSpace, 0, endSpace)
        )

        binding.scrollableContent.rvExperienceTypeRecyclerList.adapter = experienceTypesAdapter

        experienceTypesAdapter.listener = object : ExperienceTypesAdapter.ExperienceTypesListener {
            override fun onExperienceTypesChanged(
                eventTypes: List<ExperienceType>,
                positionManuallyChanged: Boolean
            ) {
                // The list scrolls back to its start only when the change was flagged as manual;
                // the view model is updated in every case.
                if (positionManuallyChanged) {
                    binding.scrollableContent.rvExperienceTypeRecyclerList.smoothScrollToPosition(0)
                }
                viewModel.updateExperienceTypes(eventTypes)
            }
        }

        //--------------------------------\ Locations /------------------------------------
        binding.scrollableContent.rvFilterLocationGeneralRecyclerList.layoutManager = LinearLayoutManager(
            requireContext()
        )
        val end = binding.scrollableContent.rvFilterLocationGeneralRecyclerList.resources
            .getDimension(R.dimen.margin_4).toInt()
        binding.scrollableContent.rvFilterLocationGeneralRecyclerList.addItemDecoration(
            SpacingItemDecoration(0, end, 0, end)
        )
        binding.scrollableContent.rvFilterLocationGeneralRecyclerList.adapter = locationsAdapter

        // The location is read from currentList when the click happens, not when the listener is
        // built, so it always matches the list most recently submitted.
        val onItemClickListener = OnItemClickListener { position, view ->
            val action = ActionHomeFragmentToFilterLocationsFragment(
                LocationsScreenState.USER_LOCATIONS,
                locationsAdapter.currentList[position]
            )
            findNavController().navigate(action)
        }

        // Click handling is attached as rows attach to the RecyclerView, not inside the adapter.
        binding.scrollableContent.rvFilterLocationGeneralRecyclerList.addOnChildAttachStateChangeListener(
            ChildAttachListener(
                binding.scrollableContent.rvFilterLocationGeneralRecyclerList,
                onItemClickListener
            )
        )

        //Observers
        viewModel.userLocations.observe(viewLifecycleOwner) {
            // Each non-null emission is sorted, optionally filtered, submitted, and then the
            // filter is saved. As a result, every change to the location list is also persisted.
            it?.let {
                val isCurrentLocationOn =
                    viewModel.prefsDataSource.getBooleanOrDefault("currentLocationTurnOnOff", true)
                var sortedList = it.sortedWith(UserLocationComparator())
                if (!isCurrentLocationOn) {
                    //user turned current location off so remove it from filter
                    sortedList = sortedList.filterNot { location ->
                        location.currentLocation
                    }
                }
                // The sorted and filtered copy is what gets submitted, so positions used by the
                // click listener refer to this order, not the order that came from the view model.
                locationsAdapter.submitList(sortedList)
                viewModel.saveUserFilter()
            }
        }

        binding.scrollableContent.gbFilterAddLocation.setSafeOnClickListener {
            // Adding a location opens the same destination as a row tap, but in SEARCH_LOCATIONS
            // state and with no location passed.
            val action = ActionHomeFragmentToFilterLocationsFragment(
                LocationsScreenState.SEARCH_LOCATIONS,
                null
            )
            findNavController().navigate(action)
        }

        //--------------------------------\ PaymentTypes /------------------------------------
        binding.scrollableContent.rvFilterPaymentTypeRecyclerList.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

        val s = binding.scrollableContent.rvFilterPaymentTypeRecyclerList.resources
            .getDimension(R.dimen.margin_4).toInt()
        val e = binding.scrollableContent.rvFilterPaymentTypeRecyclerList.resources
            .getDimension(R.dimen.margin_16).toInt()
        binding.scrollableContent.rvFilterPaymentTypeRecyclerList.addItemDecoration(
            SpacingItemDecoration(s, 0, s, 0, e)
        )

        binding.scrollableContent.rvFilterPaymentTypeRecyclerList.adapter = paymentTypesAdapter

        //--------------------------------\ PriceChart /------------------------------------

        //init chart
        binding.scrollableContent.barChartPrices.apply {
            // The chart is display-only: touch and zoom are off and every axis, grid, label,
            // border and legend is hidden, leaving just the bars.
            setTouchEnabled(false)
            setDrawBarShadow(false)
            setDrawValueAboveBar(false)
            description.isEnabled = false
            setPinchZoom(false)
            setDrawGridBackground(false)
            // hide all axes
            axisRight.setDrawAxisLine(false)
            axisRight.setDrawGridLines(false)
            axisRight.setDrawLabels(false)
            setDrawBorders(false)

            axisLeft.setDrawAxisLine(false)
            axisLeft.setDrawGridLines(false)
            axisLeft.setDrawLabels(false)
            xAxis.setDrawAxisLine(false)
            xAxis.setDrawGridLines(false)
            xAxis.setDrawLabels(false)

            // Both axes start at zero so bar heights are drawn from a common baseline.
            axisLeft.axisMinimum = 0f
            axisRight.axisMinimum = 0f

            legend.isEnabled = false

            // Replaces the chart's default bar renderer with the rounded one; it needs the chart's
            // own animator and viewport handler.
            renderer = RoundedBarRenderer(
                this,
                animator,
                viewPortHandler
            )
        }

        //--------------------------------\ BottomButtons /------------------------------------

        view.findViewById<Button>(R.id.filter_done_button).setOnClickListener {
            // In Explore's drawer Done closes the drawer; navigating up from Explore does nothing.
            (parentFragment as? HomeFragment)?.filterDrawer?.closeDrawer(GravityCompat.END)
                ?: findNavController().navigateUp()
        }

        // Clears the filter through the same path used by clearFilter, including the loading
        // overlay.
        view.findViewById<Button>(R.id.filterClearButton).setOnClickListener {
            clearFilter()
        }

        // Every emission of the saved filter redraws the experience, payment and price sections;
        // null emissions are skipped.
        viewModel.getUserSavedFilter()
            .observe(viewLifecycleOwner) {
                it?.let { filter ->
                    showExperienceTypes(filter.experienceTypes)
                    showPaymentTypes(filter.paymentTypeFilter)
                    showPriceRange(filter.priceRangeFilter)
                }
            }
    }

    // Grows the price bars once the chart gets its first data (PriceRangeListener posts it), unless
    // the screen left before the post ran.
    fun playAnimation() {
        if (view != null) binding.scrollableContent.barChartPrices.animateY(1000)
    }

    internal fun clearFilter() {
        // The overlay stays visible until the returned live data emits, whether the result is
        // success or null.
        binding.loadingView.visibility = View.VISIBLE
        // The call reports whether phone location is available. A new observer is attached to the
        // returned live data on each call.
        viewModel.clearUserFilters(requireContext().isPhoneLocationAvailable())
            .observe(viewLifecycleOwner) {
                binding.loadingView.visibility = View.GONE
                // A null result is treated as a failure: the sections keep what they showed and a
                // snackbar reports the error.
                if (it != null) {
                    showExperienceTypes(it.experienceTypes)
                    showPaymentTypes(it.paymentTypeFilter)
                    showPriceRange(it.priceRangeFilter)
                } else {
                    Snackbar.make(
                        requireView(),
                        getString(R.string.error_filter_data),
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            }
    }

    private fun showExperienceTypes(experienceTypes: List<ExperienceType>) {
        // An empty list hides the group without submitting, so the adapter keeps its previous
        // items.
        if (experienceTypes.isNotEmpty()) {
            binding.scrollableContent.experienceTypesGroup.visibility = View.VISIBLE
            experienceTypesAdapter.submitList(experienceTypes)
        } else {
            binding.scrollableContent.experienceTypesGroup.visibility = View.GONE
        }
    }

    private fun showPaymentTypes(paymentType: PaymentTypeFilter?) {
        // A null filter leaves the payment group's visibility and contents exactly as they were;
        // only a non-null filter with no types hides it.
        if (paymentType != null) {
            if (paymentType.paymentTypes?.isNotEmpty() == true) {
                binding.scrollableContent.paymentTypesGroup.visibility = View.VISIBLE
                // The selected position is set before the list is submitted, and
                // notifyDataSetChanged then rebinds every row so the new selection is drawn even
                // if the list itself is unchanged.
                paymentTypesAdapter.selectedPosition = paymentType.paymentTypeDefault
                paymentTypesAdapter.submitList(paymentType.paymentTypes)
                paymentTypesAdapter.notifyDataSetChanged()
            } else {
                binding.scrollableContent.paymentTypesGroup.visibility = View.GONE
            }
        }
    }

    private fun showPriceRange(priceRangeFilter: PriceRangeFilter?) {
        // The section is shown only when there is a filter with at least one event count;
        // otherwise the whole group is hidden.
        if (priceRangeFilter != null && priceRangeFilter.eventsCount.isNotEmpty()) {
            binding.scrollableContent.priceRangeGroup.visibility = View.VISIBLE

            // Despite their names, firstTickIndex and lastTickIndex hold prices. They use the
            // selected bounds when present and fall back to the full range ends; they become
            // indices only below.
            val firstTickIndex = priceRangeFilter.minSelectedPrice
                ?: priceRangeFilter.priceRangeStart
            val lastTickIndex = priceRangeFilter.maxSelectedPrice
                ?: priceRangeFilter.priceRangeEnd

            binding.scrollableContent.rangeBarPrice.setTickEnd(priceRangeFilter.priceRangeEnd.toFloat())
            binding.scrollableContent.rangeBarPrice.setTickStart(priceRangeFilter.priceRangeStart.toFloat())

            // priceStep serves both as the bar's tick interval and as the divisor that turns
            // prices into pin indices.
            val tickInterval = priceRangeFilter.priceStep
            binding.scrollableContent.rangeBarPrice.setTickInterval(tickInterval.toFloat())

            binding.scrollableContent.rangeBarPrice.setMinimumThumbDistance(
                -(lastTickIndex / priceRangeFilter.eventsCount.size).toFloat())

            // The end labels always show the full range, while the info label below shows the
            // selected (or default) bounds.
            binding.scrollableContent.tvLeftRange.text = getString(R.string.two_param_space,
                priceRangeFilter.priceRangeStart.toString(),
                priceRangeFilter.currency)
            binding.scrollableContent.tvRightRange.text = getString(R.string.two_param_space,
                priceRangeFilter.priceRangeEnd.toString(),
                priceRangeFilter.currency)

            binding.scrollableContent.priceRangeInfoLabel.text =
                getString(R.string.filter_price_range_info,
                    firstTickIndex.toString(),
                    lastTickIndex.toString(),
                    priceRangeFilter.currency)

            // The listener gets the fragment, the filter and the interval; it is installed before
            // the pins are placed.
            binding.scrollableContent.rangeBarPrice
                .setOnRangeBarChangeListener(PriceRangeListener(this, priceRangeFilter, tickInterval))

            // convert the selected prices into tick indices of the range bar
            val pos1 = (firstTickIndex - priceRangeFilter.priceRangeStart) / tickInterval
            // Example: start 0, step 10, min null and max 60 give pos1 = (0 - 0) / 10 = 0 and pos2
            // = (60 - 0) / 10 = 6.
            val pos2 = (lastTickIndex - priceRangeFilter.priceRangeStart) / tickInterval
            binding.scrollableContent.rangeBarPrice.setRangePinsByIndices(pos1, pos2)
        } else {
            // Reached when the filter is null or has no event counts, so a missing price filter
            // hides the section, unlike the payment section.
            binding.scrollableContent.priceRangeGroup.visibility = View.GONE
        }
    }
}
