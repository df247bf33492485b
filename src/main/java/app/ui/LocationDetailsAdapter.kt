/*
 * Shows a location list with three row kinds, picked by getItemViewType from the sealed item
 * subtype: location rows (type 0), an edit button row (1) and a done button row (2).
 * onCreateViewHolder inflates the matching layout and looks up its required child views by id,
 * throwing with the resource name of the first one that is absent. onBindViewHolder fills location
 * rows from their LocationListItem and from screenState, which is read on each bind, so a change
 * shows only on rows bound afterwards. Expanded rows also get a map and a radius bar whose pin
 * placement is posted. Clicks and switch changes go to the constructor callbacks, and recycled
 * rows clear their map.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.events.location.LocationListItem
import timber.log.Timber
import app.ui.binding.ButtonLayoutBinding
import app.ui.binding.LocationDetailsItemBinding
import app.ui.binding.SingleButtonBinding
import com.appyvet.materialrangebar.RangeBar
import com.telraren.R
import com.telraren.events.filter.LocationsScreenState
import com.telraren.ui.custom.CustomShadowView
import com.telraren.ui.custom.generic.ShadowLayout
import com.telraren.ui.custom.generic.SwitchView
import com.github.mikephil.charting.charts.BarChart
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.roundedbagroundtextview.RoundedBgTextView

/** Adapter for the location details list with its edit and done buttons. */
class LocationDetailsAdapter(
  var screenState: LocationsScreenState,
  private val onLocationMapClick: (LocationListItem) -> Unit,
  private val onLocationAdded: (LocationListItem) -> Unit,
  private val onLocationRemoved: (LocationListItem) -> Unit,
  private val onEditClicked: () -> Unit,
  private val onDoneClicked: () -> Unit,
  private val onCurrentLocationCheckedChanged: (LocationListItem, Boolean) -> Unit
) :
  ListAdapter<LocationDetailsListItem, RecyclerView.ViewHolder>(LocationDiffCallback()) {

  /**
   * Fills a row according to its holder type, which onCreateViewHolder chose from getItemViewType:
   * location rows get full binding, while the edit and done rows only get their button's click
   * listener.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (holder) {
      is DistanceViewHolder -> {
        // The cast relies on view type 0 being returned only for UserLocationItem, and on type 0
        // being the only type that creates a DistanceViewHolder.
        val item = getItem(position) as LocationDetailsListItem.UserLocationItem
        val locationListItem = item.locationListItem
        val expanded = locationListItem.expanded

        with(holder.binding) {
          if (expanded) {

            // Map, radius bar and labels are set up only for expanded rows; collapsed rows skip
            // straight to the shared part below.
            holder.mapHelper.showLocation(locationListItem)
            val context = holder.itemView.context
            val eventsRadiusItems = locationListItem.eventsRadiusItems

            if (eventsRadiusItems.isNotEmpty()) {
              // A missing latitude or longitude falls back to 0.0, so the map position is built
              // even for an item without coordinates.
              val mapLatLng =
                LatLng(locationListItem.latitude ?: 0.0, locationListItem.longitude ?: 0.0)

              val size = eventsRadiusItems.count()

              // One tick per radius entry, indexed from 0: with 4 entries the bar runs from tick 0
              // to tick 3, and a single entry gives both start and end 0.
              rangeBarDistance.setTickStart(0f)
              rangeBarDistance.setTickEnd(size.toFloat() - 1)
              // The end labels show the distances of the first and last entries, formatted with
              // the same string as the current value.
              tvLeftRange.text =
                context.getString(
                  R.string.filter_location_range_info,
                  eventsRadiusItems[0].distance.toString()
                )
              tvRightRange.text =
                context.getString(
                  R.string.filter_location_range_info,
                  eventsRadiusItems[size - 1].distance.toString()
                )
              // The item's radius is capped at the last entry's distance but not raised to the
              // first: if the entries end at 50, radius 80 shows 50 and radius 20 stays 20.
              val distance =
                if (locationListItem.radius > eventsRadiusItems[size - 1].distance)
                  eventsRadiusItems[size - 1].distance
                else locationListItem.radius
              distanceRangeInfoLabel.text =
                context.getString(R.string.filter_location_range_info, distance.toString())

              // Pin placement runs in a posted runnable, so it executes from the range bar's
              // message queue after this bind has returned, using the entry count and clamped
              // distance captured now.
              rangeBarDistance.post(
                SeekPinRunnable(
                  holder,
                  locationListItem,
                  size,
                  context,
                  mapLatLng,
                  onLocationMapClick,
                  distance
                )
              )
            } else {
              // With no radius entries the bar chart is hidden, and the range bar and labels are
              // left as they were.
              barChartDistances.isVisible = false
            }
          }
          // Name and location binding run for collapsed and expanded rows alike.
          tvLocationName.text = locationListItem.name
          holder.bindLocation(locationListItem)

          // for both
          val drawableRes =
            if (locationListItem.currentLocation) R.drawable.navigation else R.drawable.location_pin

          ivLocationLeftIcon.setImageResource(drawableRes)
          when (screenState) {
            // In plain list mode the arrow shows the expanded state, and both the whole row and
            // the arrow toggle it through a listener holding this bind's position, which goes
            // stale if the row moves without being rebound.
            LocationsScreenState.USER_LOCATIONS -> {
              ivLocationRightIcon.setImageResource(
                if (expanded) R.drawable.down_arrow else R.drawable.ic_right_arrow
              )
              holder.itemView.setOnClickListener(
                LocationItemClickListener(holder, locationListItem, this@LocationDetailsAdapter, position)
              )

              ivLocationRightIcon.setOnClickListener(
                LocationItemClickListener(
                  holder,
                  locationListItem,
                  this@LocationDetailsAdapter,
                  position
                )
              )
            }
            // Search and edit modes drop the row click and turn the right icon into an add or
            // remove action; the current-location row gets no icon and no action.
            LocationsScreenState.SEARCH_LOCATIONS,
            LocationsScreenState.USER_LOCATIONS_EDIT -> {
              holder.itemView.setOnClickListener(null)
              ivLocationRightIcon.apply {
                // Starting from null means a reused view that had an add or remove listener loses
                // it when it is rebound to the current-location row.
                var listener: View.OnClickListener? = null
                if (locationListItem.currentLocation) {
                  setImageDrawable(null)
                } else {
                  if (locationListItem.localCachedItem) {
                    setImageResource(R.drawable.remove_location)
                    listener = View.OnClickListener { onLocationRemoved(locationListItem) }
                  } else {
                    setImageResource(R.drawable.circle_plus)
                    listener = View.OnClickListener { onLocationAdded(locationListItem) }
                  }
                }
                setOnClickListener(listener)
              }
            }
            else -> {}
          }
          // Only non-current rows in edit mode get the stroked background; every other case sets
          // the plain one, so a reused view does not keep an old stroke.
          val drawable =
            if (screenState == LocationsScreenState.USER_LOCATIONS_EDIT &&
                !locationListItem.currentLocation
            )
              R.drawable.shape_rounded_12_primary_dark_50_op_stroke_white
            else R.drawable.shape_rounded_12_primary_dark_50_op
          locationItemContainer.setBackgroundResource(drawable)
          val name = locationListItem.name
          // Logs each bound row's checked state and name at debug level.
          Timber.d("FilterLocationFragment " + locationListItem.isChecked + " " + name)
          val checked = locationListItem.isChecked
          val switch = switchViewEnableDisableLocation
          switch.isChecked = checked
          // The switch is shown and usable only on the current-location row in edit mode, yet its
          // checked state is set for every row.
          switch.isVisible =
            screenState == LocationsScreenState.USER_LOCATIONS_EDIT &&
              locationListItem.currentLocation
          switch.isEnabled =
            screenState == LocationsScreenState.USER_LOCATIONS_EDIT &&
              locationListItem.currentLocation
          // A fresh listener on each bind replaces the one from the row's previous item, so
          // changes report this row's location.
          switch.setOnCheckedChangeListener(
            FilterSwitchListener(locationListItem, onCurrentLocationCheckedChanged)
          )
          // Name and icon fade to 0.3 only for a current-location row whose switch is off; all
          // other rows stay fully opaque.
          val alpha = if (locationListItem.currentLocation && !checked) 0.3f else 1.0f
          tvLocationName.alpha = alpha
          ivLocationLeftIcon.alpha = alpha
          // Expanded content and map are shown or hidden on every bind, so a reused row matches
          // its new item's expanded flag.
          expandedLocationGroup.isVisible = expanded
          locationsMapView.isVisible = expanded
        }
      }
      is ViewBindingHolder -> {
        // Done row: a kind 0 ActionClickListener runs onDoneClicked on each click.
        holder.binding.button.setOnClickListener(ActionClickListener(onDoneClicked, 0))
      }
      is SecondBindingHolder -> {
        holder.binding.actionButton.setOnClickListener { onEditClicked() }
      }
    }
  }

  /**
   * Inflates and binds the layout for view types 0, 1 and 2; any other type throws
   * ClassCastException.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    when (viewType) {
      0 -> {
        // Inflated with attachToRoot false, leaving the RecyclerView to attach the row.
        val view =
          inflater.inflate(R.layout.filter_locations_details_recycler_item, parent, false)
        // Remembers the id of the view looked up last, for the error message
        var missingId = R.id.bar_chart_distances
        // Each lookup leaves this labeled block on null and reaches the throw below, with
        // missingId set to the absent view; when every view is found, the return exits
        // onCreateViewHolder itself, because run is inline.
        run bind@{
          val barChart = ViewBindings.findChildViewById<BarChart>(view, missingId) ?: return@bind
          missingId = R.id.distance_range_info_label
          val rangeInfoLabel =
            ViewBindings.findChildViewById<RoundedBgTextView>(view, missingId) ?: return@bind
          missingId = R.id.expanded_location_group
          val expandedGroup = ViewBindings.findChildViewById<Group>(view, missingId) ?: return@bind
          // The root must be a ConstraintLayout, or this cast throws ClassCastException; it is
          // passed twice to the binding.
          val layout = view as ConstraintLayout
          missingId = R.id.iv_location_left_icon
          val leftIcon =
            ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@bind
          missingId = R.id.iv_location_right_icon
          val rightIcon =
            ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@bind
          missingId = R.id.locationAdjustText
          // Views looked up without being kept are still required: if one is absent, creation
          // fails just as it does for the kept ones.
          ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
          missingId = R.id.locationGoToSettingsButton
          ViewBindings.findChildViewById<AppCompatButton>(view, missingId) ?: return@bind
          missingId = R.id.locationGoToSettingsButtonShadow
          ViewBindings.findChildViewById<CustomShadowView>(view, missingId) ?: return@bind
          missingId = R.id.locationMapContainer
          ViewBindings.findChildViewById<CardView>(view, missingId) ?: return@bind
          missingId = R.id.locationsMapView
          val mapView = ViewBindings.findChildViewById<MapView>(view, missingId) ?: return@bind
          missingId = R.id.noPermissionOverlay
          ViewBindings.findChildViewById<Group>(view, missingId) ?: return@bind
          missingId = R.id.noPermissionOverlayImage
          ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@bind
          missingId = R.id.range_bar_distance
          val rangeBar = ViewBindings.findChildViewById<RangeBar>(view, missingId) ?: return@bind
          missingId = R.id.switch_view_enable_disable_location
          val enableSwitch =
            ViewBindings.findChildViewById<SwitchView>(view, missingId) ?: return@bind
          missingId = R.id.tv_left_range
          val leftRange = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
          missingId = R.id.tv_location_name
          val locationName =
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
          missingId = R.id.tv_location_radius
          val locationRadius =
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
          missingId = R.id.tv_right_range
          val rightRange = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
          missingId = R.id.v_expanded_divider
          ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
          return DistanceViewHolder(
            LocationDetailsItemBinding(
              layout,
              barChart,
              rangeInfoLabel,
              expandedGroup,
              layout,
              leftIcon,
              rightIcon,
              mapView,
              rangeBar,
              enableSwitch,
              leftRange,
              locationName,
              locationRadius,
              rightRange
            )
          )
        }
        // Reached only when a lookup failed; getResourceName turns the id into its resource name
        // for the message.
        throw NullPointerException(
          "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
      }
      1 -> {
        // Edit button row: it requires the button and its CustomShadowView shader, but keeps only
        // the button.
        val view = inflater.inflate(R.layout.list_item_location_glow_button, parent, false)
        var missingId = R.id.btn_locations_edit_bottom
        run bind@{
          val button =
            ViewBindings.findChildViewById<AppCompatButton>(view, missingId) ?: return@bind
          missingId = R.id.btn_locations_edit_bottom_shader
          ViewBindings.findChildViewById<CustomShadowView>(view, missingId) ?: return@bind
          return SecondBindingHolder(SingleButtonBinding(view as ConstraintLayout, button))
        }
        throw NullPointerException(
          "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
      }
      2 -> {
        // Done button row: the same pattern with a ShadowLayout shader, returning a
        // ViewBindingHolder.
        val view = inflater.inflate(R.layout.list_item_location_fill_button, parent, false)
        var missingId = R.id.btn_locations_done_bottom
        run bind@{
          val button =
            ViewBindings.findChildViewById<AppCompatButton>(view, missingId) ?: return@bind
          missingId = R.id.btn_locations_done_bottom_shader
          ViewBindings.findChildViewById<ShadowLayout>(view, missingId) ?: return@bind
          val layout = view as ConstraintLayout
          return ViewBindingHolder(ButtonLayoutBinding(layout, button))
        }
        throw NullPointerException(
          "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
      }
      else -> throw ClassCastException("Unknown viewType $viewType")
    }
  }

  /**
   * Maps each item subtype to the view type onCreateViewHolder expects; -1 has no layout there and
   * would make it throw.
   */
  override fun getItemViewType(position: Int): Int =
    when (getItem(position)) {
      is LocationDetailsListItem.EditButtonItem -> 1
      is LocationDetailsListItem.DoneButtonItem -> 2
      is LocationDetailsListItem.UserLocationItem -> 0
      null -> -1
    }

  /**
   * When a location row is recycled, its map is cleared and set to no map type, but only once the
   * helper holds a GoogleMap.
   */
  override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    super.onViewRecycled(holder)
    when (holder) {
      is DistanceViewHolder -> {
        val mapHelper = holder.mapHelper
        if (mapHelper != null && mapHelper.googleMap != null) {
          mapHelper.map.clear()
          mapHelper.map.mapType = GoogleMap.MAP_TYPE_NONE
        }
      }
    }
  }
}
