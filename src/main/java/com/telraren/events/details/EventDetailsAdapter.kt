/*
 * Shows an event's details as one scrolling list of mixed rows, each row an EventDetailsListItem.
 * getItemViewType turns an item's subtype into an integer, onCreateViewHolder inflates the
 * matching holder and hands it the constructor callbacks it needs, and onBindViewHolder picks a
 * branch by holder class, casts the item at that position and fills the views. Those three methods
 * must agree, or the casts fail at bind time. Most of the logic condenses ticket packages into a
 * months line, a duration range and a book-ahead range. Both submitList overloads put a top-bar
 * placeholder at the head of the list before it is diffed.
 */
package com.telraren.events.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.telraren.R
import com.telraren.auth.RoutedClickListener
import com.telraren.events.details.adapters.PagedEventsAdapter
import com.telraren.events.details.holders.FriendsViewHolder
import com.telraren.events.details.holders.RatingsViewHolder
import com.telraren.events.details.holders.TicketViewHolder
import com.telraren.events.model.Event
import com.telraren.events.model.EventDate
import com.telraren.events.model.EventTicket
import com.telraren.events.model.ExperienceType
import com.telraren.events.model.Media
import com.telraren.events.model.UserReview
import com.telraren.events.model.toEventGalleryList
import com.google.android.gms.maps.model.LatLng
import app.ui.common.SpaceViewHolder
import app.ui.binding.SchedulerItemBinding
import app.ui.binding.ThreeSlotBinding
import app.events.ui.EventItemDiffCallback
import java.text.DateFormatSymbols
import java.util.Locale
import app.events.holder.EventCardClickListener
import app.events.holder.EventGalleryViewHolder
import app.events.holder.EventNoTicketsHolder
import app.events.holder.ExpandableTextViewHolder
import app.events.holder.ExperienceTypesViewHolder
import app.events.holder.LocationViewHolder
import viewholders.MonthListComparator
import app.events.holder.ScheduleRowHolder
import app.events.holder.SchedulerHolder
import app.events.holder.SimilarEventsHolder
import app.events.holder.TextExpandRunnable
import app.events.holder.NameHeaderViewHolder

/**
 * Adapter for the event details screen. Each EventDetailsListItem subtype gets its own view type and
 * holder. The callbacks are passed into the holders that expose them. Diffing uses
 * EventItemDiffCallback.
 */
class EventDetailsAdapter(
    private val onLocationDirectionClicked: (Event) -> Unit,
    private val onExperienceTypeClicked: (ExperienceType) -> Unit,
    private val onEventClicked: (Long) -> Unit,
    private val onEventFavoriteStatusChanged: (PagedEventsAdapter, Event, position: Int) -> Unit,
    private val onTicketClicked: (EventTicket) -> Unit,
    private val onTicketSelected: (EventTicket, position: Int, isSelected: Boolean) -> Unit,
    private val onTicketPrimaryAction: (EventDetailsListItem.TicketListItem, Int) -> Unit,
    private val onTicketSecondaryAction: (EventDetailsListItem.TicketListItem, Int) -> Unit,
    private val onTicketTertiaryAction: (EventDetailsListItem.TicketListItem, Int) -> Unit,
    private val onTicketDetailsClicked: (EventTicket) -> Unit,
    private val onMediaClicked: (position: Int, media: Media) -> Unit,
    private val onVideoPlayClicked: (String) -> Unit,
    private val onEventDateClicked: (EventDate) -> Unit,
    private val onAddToCalendarEventDateClicked: (EventDate) -> Unit,
    private val onRemoveCalendarEventClicked: (EventDate) -> Unit,
    private val onRatingClicked: (Event) -> Unit,
    private val onReviewClicked: (UserReview) -> Unit,
    private val onFriendsExperiencedClicked: (Event) -> Unit,
    private val onFriendsWishListClicked: (Event) -> Unit,
    private val onAllowPermissionClicked: (EventDetailsListItem.FriendsListItem, Int) -> Unit,
    private val mapClickListener: (LatLng) -> Unit,
    private val onShareReferralClicked: () -> Unit
) : ListAdapter<EventDetailsListItem, RecyclerView.ViewHolder>(EventItemDiffCallback()) {

    // Dispatches on the holder's class rather than on the item. Because getItemViewType chose the
    // holder from the item, each cast below relies on that mapping, and a mismatch throws
    // ClassCastException. Holders with no branch here, such as the space holders and the
    // no-tickets holder, are left exactly as they were created.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NameHeaderViewHolder -> {
                val item = getItem(position) as EventDetailsListItem.TopHeaderListItem
                holder.bind(item.name, item.experienceType, false)
            }

            is ExperienceTypesViewHolder -> {
                holder.experienceAdapter.submitList((getItem(position) as EventDetailsListItem.ExperienceTypesListItem).experienceTypes)
            }

            is SchedulerHolder -> {
                // Each EventDate is copied with its data-class copy before submission, so the
                // inner list holds new instances rather than the objects kept by the item. A null
                // dates list becomes an empty one.
                holder.adapter.submitList(
                    (getItem(position) as EventDetailsListItem.SchedulerListItem)
                        .event.dates.orEmpty().map { it.copy() }
                )
            }

            is ScheduleRowHolder -> {
                // Condenses the item's packages into three rows: the first row's subtitle holds
                // months and weekday limits, the second row's title the duration, and the third
                // row's title the book-ahead time.
                val packages =
                    (getItem(position) as EventDetailsListItem.SchedulerAnytimeListItem).packages
                // True only when packages is non-null and has exactly one entry.
                val isSinglePackage = packages.isNullOrEmpty().not() && packages?.size == 1

                holder.binding.apply {
                    // Branch order matters: a single package is handled first, more than one
                    // second, and the last branch only sees a null or empty list. Inside the apply
                    // block, return@apply leaves only that block, so the duration and book-ahead
                    // sections below still run.
                    when {
                        isSinglePackage -> {
                            // packages is non-null here because isSinglePackage requires a list of
                            // size one.
                            val ticket = packages!!.first()
                            val availableMonths = ticket.availableMonths
                            // Visibility starts as "has months"; the two all-year cases below then
                            // force it visible again.
                            firstItem.subtitleText.isVisible =
                                availableMonths.isNullOrEmpty().not()
                            val firstMonth = availableMonths?.firstOrNull()
                            val lastMonth = availableMonths?.lastOrNull()
                            // A null or empty months list is read as available all year, and the
                            // rest of this block is skipped.
                            if (availableMonths.isNullOrEmpty()) {
                                firstItem.subtitleText.isVisible = true
                                firstItem.subtitleText.text =
                                    holder.itemView.context.getString(R.string.all_year)
                                return@apply
                            }
                            // Twelve or more entries also mean all year; entries are counted as
                            // given, without removing repeats.
                            if (availableMonths.size >= 12) {
                                firstItem.subtitleText.isVisible = true
                                firstItem.subtitleText.text =
                                    holder.itemView.context.getString(R.string.all_year)
                                return@apply
                            }
                            // First and last are taken in list order, not sorted, so the range
                            // text expects the ticket's months to be ascending. Example: [3, 4, 5]
                            // gives the plural label, then Mar and May joined by param_dash_param;
                            // [6] gives the singular label and Jun.
                            if (firstMonth != null && lastMonth != null) {
                                firstItem.subtitleText.text = buildString {
                                    if (firstMonth == lastMonth) {
                                        append(holder.itemView.context.getString(R.string.lbl_available_month))
                                        // Months are 1-based: shortMonths is indexed with month -
                                        // 1, so 1 is January and a 0 would index -1 and throw.
                                        append(
                                            " ${
                                                DateFormatSymbols(Locale.getDefault()).shortMonths[firstMonth - 1]
                                            }"
                                        )
                                    } else {
                                        append(holder.itemView.context.getString(R.string.lbl_available_months))
                                        append(
                                            " ${
                                                holder.itemView.context.getString(
                                                    R.string.param_dash_param,
                                                    DateFormatSymbols(Locale.getDefault()).shortMonths[firstMonth - 1],
                                                    DateFormatSymbols(Locale.getDefault()).shortMonths[lastMonth - 1]
                                                )
                                            }"
                                        )
                                    }
                                    // A suffix is added only when exactly one of the two flags is
                                    // true; both true, both false or null adds nothing.
                                    val isWeekday= ticket.availableWeekdays
                                    val isWeekend = ticket.availableWeekend

                                    if (isWeekday == true && isWeekend != true) {
                                        append(", ")
                                        append(holder.itemView.context.getString(R.string.lbl_only_weekdays))
                                    }
                                    else if (isWeekday != true && isWeekend == true) {
                                        append(", ")
                                        append(holder.itemView.context.getString(R.string.lbl_only_weekends))
                                    }
                                }
                            }
                        }

                        (packages?.size ?: 0) > 1 -> {
                            // Non-null here because the branch condition needs a size above one.
                            val eventTickets = packages!!

                            // Counts tickets whose months list is non-null and empty; a null list
                            // counts as not empty. Only when every ticket has an empty, non-null
                            // list does the else branch below show all year directly. Otherwise
                            // the lists are merged.
                            if (eventTickets.count { it.availableMonths?.isEmpty() ?: false } != eventTickets.size ) {

                                firstItem.subtitleText.isVisible = true
                                val months = arrayListOf<Int>()
                                // Merge every ticket's months into one ascending list without repeats
                                eventTickets.map { it.availableMonths ?: emptyList() }
                                    .sortedWith(MonthListComparator())
                                    .forEach { monthList -> months.addAll(monthList.filterNot { it in months }) }
                                months.sort()
                                firstItem.subtitleText.text = buildString {
                                    // The merge is empty when every ticket's list is null or
                                    // empty, and twelve distinct months cover the whole year; both
                                    // cases show all year.
                                    if (months.isEmpty() || months.size == 12) {
                                        append(holder.itemView.context.getString(R.string.all_year))
                                    } else {
                                        append(
                                            holder.itemView.context.getString(R.string.lbl_available_months)
                                        )
                                        append(" ")
                                        // Walks the ascending months and writes runs of
                                        // consecutive months as ranges. The first month opens the
                                        // text, a gap closes the current run at its previous month
                                        // and opens a new one after a comma, and the last month is
                                        // always appended after a dash. Example: [1, 2, 3, 6, 7]
                                        // gives Jan - Mar, Jun - Jul. With one month, index 0 is
                                        // also the last index, but the first branch wins, so only
                                        // that month is shown.
                                        months.forEachIndexed { index, month ->
                                            when {
                                                index == 0 -> append(DateFormatSymbols(Locale.getDefault()).shortMonths[month - 1])
                                                index == months.size - 1 -> {
                                                    append(" - ")
                                                    append(DateFormatSymbols(Locale.getDefault()).shortMonths[month - 1])
                                                }

                                                // A month that does not directly follow its
                                                // predecessor ends the current run at that
                                                // predecessor and starts a new run with itself.
                                                months[index - 1] + 1 != month -> {
                                                    append(" - ")
                                                    append(DateFormatSymbols(Locale.getDefault()).shortMonths[months[index - 1] - 1])
                                                    append(", ")
                                                    append(DateFormatSymbols(Locale.getDefault()).shortMonths[month - 1])
                                                }
                                            }
                                        }
                                    }
                                    // Counted across all tickets: the weekday suffix needs every
                                    // ticket to flag weekdays and none to flag weekends, and the
                                    // weekend suffix the reverse. Any mix adds nothing. Example:
                                    // three tickets that all flag only weekdays give a comma plus
                                    // the only-weekdays label.
                                    val weekdaysCount = eventTickets.count { it.availableWeekdays == true }
                                    val weekendCount = eventTickets.count { it.availableWeekend == true }

                                    when {
                                        weekdaysCount == eventTickets.size && weekendCount == 0 -> {
                                            append(", ")
                                            append(holder.itemView.context.getString(R.string.lbl_only_weekdays))
                                        }

                                        weekdaysCount == 0 && weekendCount == eventTickets.size -> {
                                            append(", ")
                                            append(holder.itemView.context.getString(R.string.lbl_only_weekends))
                                        }
                                        else -> {
                                            // do nothing
                                        }
                                    }
                                }
                            } else {
                                // Every ticket listed no months, which is read as available all
                                // year.
                                firstItem.subtitleText.isVisible = true
                                firstItem.subtitleText.text = holder.itemView.context.getString(
                                    R.string.all_year)
                            }
                        }

                        (packages?.size ?: 0) <= 1 -> {
                            // Reached only for a null or empty list, since a single package is
                            // taken by the first branch.
                            firstItem.subtitleText.isVisible = false
                        }
                    }
                }

                // Smallest and largest non-null duration across the packages, each 0 when there
                // are none or packages is null. Example: durations 30 and 90 are each formatted by
                // formatRemainingTime and joined by param_dash_param, while 60 and 60 fall to the
                // else branch and show one value.
                val duration = packages?.mapNotNull { it.duration }?.minOrNull() ?: 0
                val longDuration = packages?.mapNotNull { it.duration }?.maxOrNull() ?: 0

                when {
                    // With no duration at all, the second row is hidden.
                    duration == 0 && longDuration == 0 -> holder.binding.secondItem.root.visibility =
                        View.GONE

                    // A zero minimum with a nonzero maximum, as with durations 0 and 45, shows
                    // only the maximum.
                    duration == 0 -> {
                        holder.binding.secondItem.titleText.text =
                            holder.formatRemainingTime(longDuration)
                    }

                    longDuration == 0 -> {
                        holder.binding.secondItem.titleText.text =
                            holder.formatRemainingTime(duration)
                    }

                    duration != longDuration -> {
                        val shortDuration = holder.formatRemainingTime(duration)
                        val longerDuration = holder.formatRemainingTime(longDuration)
                        holder.binding.secondItem.titleText.text =
                            holder.itemView.context.getString(
                                R.string.param_dash_param,
                                shortDuration,
                                longerDuration
                            )
                    }

                    else -> {
                        holder.binding.secondItem.titleText.text =
                            holder.formatRemainingTime(longDuration)
                    }
                }

                // The same min and max scheme applies to the book-ahead time, which fills the
                // third row and hides it when both are 0. In the else branch the smallest value is
                // the first argument of the two-parameter string and the largest the second.
                // Example: 2 and 5 give lbl_book_before_double_param with the formatted 2, then
                // the formatted 5.
                val bookBefore = packages?.mapNotNull { it.bookBefore }?.minOrNull() ?: 0
                val bookLonger = packages?.mapNotNull { it.bookBefore }?.maxOrNull() ?: 0

                when {
                    bookBefore == 0 && bookLonger == 0 -> holder.binding.thirdItem.root.visibility =
                        View.GONE

                    // As with duration, a zero minimum shows only the maximum, using the
                    // single-value string.
                    bookBefore == 0 -> {
                        holder.binding.thirdItem.titleText.text =
                            holder.itemView.context.getString(
                                R.string.lbl_book_before_single_param,
                                holder.formatRemainingTime(bookLonger),
                            )
                    }

                    bookLonger == 0 -> {
                        holder.binding.thirdItem.titleText.text =
                            holder.itemView.context.getString(
                                R.string.lbl_book_before_single_param,
                                holder.formatRemainingTime(bookBefore)
                            )
                    }

                    bookBefore == bookLonger -> { // same value can be displayed as single value
                        holder.binding.thirdItem.titleText.text =
                            holder.itemView.context.getString(
                                R.string.lbl_book_before_single_param,
                                holder.formatRemainingTime(bookBefore)
                            )
                    }

                    else -> {
                        val shortBookBefore = holder.formatRemainingTime(bookLonger)
                        val longerBookBefore = holder.formatRemainingTime(bookBefore)
                        holder.binding.thirdItem.titleText.text =
                            holder.itemView.context.getString(
                                R.string.lbl_book_before_double_param,
                                longerBookBefore,
                                shortBookBefore
                            )
                    }
                }
            }

            is EventGalleryViewHolder -> {
                val item = getItem(position) as EventDetailsListItem.GalleryListItem
                // The media is converted for the pager, but the click callback receives the
                // unconverted item.media together with the clicked index.
                val galleryItems = item.media.toEventGalleryList()
                // The indicator is attached to the pager on every bind, not only when the holder
                // is created.
                holder.indicator.setViewPager2(holder.pager)
                // Replaced on every bind, so the lambda captures the media of the item now shown
                // rather than one from an earlier bind.
                holder.galleryAdapter.onItemClick = { index -> onMediaClicked(index, item.media) }
                holder.galleryAdapter.submitList(galleryItems)
            }

            is RatingsViewHolder -> {
                val item = getItem(position) as EventDetailsListItem.RatingsListItem
                holder.bind(item.event)
            }

            is ExpandableTextViewHolder -> {
                val item = getItem(position) as EventDetailsListItem.ExpandableTextListItem
                holder.headerText.setText(item.headerText)
                holder.expandableTextView.setText(item.eventText)
                // The click listener and the expansion runnable are set again on each bind, so a
                // recycled holder refers to the current text.
                holder.readMoreButton.setOnClickListener(RoutedClickListener(holder, 6))
                // Posted to the view's message queue, so it runs after this bind returns rather
                // than during it, using the item's collapsedLines.
                holder.expandableTextView.post(TextExpandRunnable(item.collapsedLines, 0, holder))
            }

            is LocationViewHolder -> {
                val item = getItem(position) as EventDetailsListItem.LocationListItem
                val event = item.event
                val distance = item.distance
                // Distances below 1000 are shown unchanged with the meters label; from 1000 up
                // they are divided by 1000 and shown with the km label. Example: 2500 gives 2.5 km
                // and 750 gives 750 meters. Both the value and the unit go into the
                // distance_to_event format string.
                val unit = holder.itemView.context.getString(
                    if (distance < 1000f) R.string.meters else R.string.km
                )
                val distanceValue = if (distance < 1000f) distance else distance / 1000
                val distanceFormat = holder.itemView.context.getString(R.string.distance_to_event)
                holder.distanceText.text = String.format(distanceFormat, distanceValue, unit)
                // A non-empty address is used as is; otherwise the city and the country name are
                // filled into the event_address format.
                val address = if (!event.address.isNullOrEmpty()) {
                    event.address
                } else {
                    String.format(
                        holder.itemView.context.getString(R.string.event_address),
                        event.city,
                        event.country?.name
                    )
                }
                holder.addressText.text = address
                // The coordinates are stored on the holder. The directions button below is wired
                // separately and hands the whole Event to onLocationDirectionClicked.
                holder.eventLocation = LatLng(event.latitude, event.longitude)
                holder.directionsButton.setOnClickListener(
                    EventCardClickListener(0, onLocationDirectionClicked, event)
                )
            }

            is TicketViewHolder -> {
                val item = getItem(position) as EventDetailsListItem.TicketListItem
                // The position is passed with the item; the ticket callbacks given to this holder
                // at creation take an Int alongside the item.
                holder.bind(item, position)
            }

            is SimilarEventsHolder -> {
                val item = getItem(position) as EventDetailsListItem.SimilarExperiencesListItem
                val events = item.events
                // While loading, the loading view is shown and the list hidden; otherwise the
                // reverse.
                if (item.loading) {
                    holder.loadingView.visibility = View.VISIBLE
                    holder.similarList.visibility = View.GONE
                } else {
                    holder.loadingView.visibility = View.GONE
                    holder.similarList.visibility = View.VISIBLE
                }
                // A null events list leaves the inner adapter's previous contents in place rather
                // than clearing them.
                if (events != null) {
                    holder.eventsAdapter.submitList(events)
                }
            }

            is FriendsViewHolder -> {
                val item = getItem(position) as EventDetailsListItem.FriendsListItem
                // The position is passed with the item; onAllowPermissionClicked, given to this
                // holder at creation, takes the item and an Int.
                holder.bind(item, position)
            }
        }
    }

    // Builds a holder for each integer that getItemViewType returns. Callbacks passed here stay
    // fixed for the holder's life, while item data arrives at bind time. An unlisted type throws
    // ClassCastException.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Both placeholder types use the same SpaceViewHolder factory with different heights:
            // the top-bar height for the placeholder, and the snack-bar height for spacers and
            // dividers.
            TOP_BAR_PLACEHOLDER -> {
                SpaceViewHolder.SpaceViewHolderFactory.create(parent, R.dimen.default_top_bar_height)
            }
            SPACE_VIEW_HOLDER_TYPE -> {
                SpaceViewHolder.SpaceViewHolderFactory.create(parent, R.dimen.default_details_snack_bar_height)
            }

            0 -> NameHeaderViewHolder.Factory.create(parent)

            1 -> {
                EventGalleryViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_item_details_gallery, parent, false),
                    onVideoPlayClicked
                )
            }

            2 -> {
                ExperienceTypesViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_item_experience_types, parent, false),
                    onExperienceTypeClicked
                )
            }

            3 -> {
                SchedulerHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.scheduler_event_layout, parent, false),
                    onEventDateClicked,
                    onAddToCalendarEventDateClicked,
                    onRemoveCalendarEventClicked
                )
            }

            // The root of scheduler_anytime_layout is cast to LinearLayout, so it must be one. The
            // three included rows are found by id and passed to ThreeSlotBinding in the order
            // calendar, duration, period ahead.
            4 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.scheduler_anytime_layout, parent, false)
                // Each of the three included rows is required; report the first missing one
                var missingId = R.id.row_calendar_item
                val calendarView = ViewBindings.findChildViewById<View>(view, R.id.row_calendar_item)
                if (calendarView != null) {
                    val calendarBinding = SchedulerItemBinding.bind(calendarView)
                    val durationView = ViewBindings.findChildViewById<View>(view, R.id.row_duration_item)
                    if (durationView != null) {
                        val durationBinding = SchedulerItemBinding.bind(durationView)
                        val periodView = ViewBindings.findChildViewById<View>(view, R.id.row_period_ahead)
                        if (periodView != null) {
                            val periodBinding = SchedulerItemBinding.bind(periodView)
                            return ScheduleRowHolder(
                                ThreeSlotBinding(
                                    view as LinearLayout,
                                    calendarBinding,
                                    durationBinding,
                                    periodBinding
                                )
                            )
                        }
                        missingId = R.id.row_period_ahead
                    } else {
                        missingId = R.id.row_duration_item
                    }
                }
                // Reached only when a lookup failed. missingId then holds the first absent row,
                // and stays at the calendar row when that row itself is missing.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            5 -> {
                RatingsViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.event_details_ratings_view_holder, parent, false),
                    onRatingClicked,
                    onReviewClicked
                )
            }

            6 -> {
                ExpandableTextViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_item_expandable_text, parent, false)
                )
            }

            8 -> {
                LocationViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.event_details_location_view, parent, false),
                    mapClickListener
                )
            }

            9 -> {
                TicketViewHolder.Factory.create(
                    parent,
                    onTicketClicked,
                    onTicketSelected,
                    onTicketPrimaryAction,
                    onTicketSecondaryAction,
                    onTicketTertiaryAction,
                    onTicketDetailsClicked,
                    onMediaClicked,
                    onVideoPlayClicked
                )
            }

            10 -> EventNoTicketsHolder.Factory.inflateNoTickets(
                parent,
                false,
                false
            )

            11 -> {
                SimilarEventsHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_item_details_similar_experiences, parent, false),
                    onEventClicked,
                    onEventFavoriteStatusChanged
                )
            }

            // Type 7 appears after 11 here. Order within this when does not matter; only the
            // numbers must match getItemViewType.
            7 -> {
                FriendsViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.event_details_friends_view_holder, parent, false),
                    onFriendsExperiencedClicked,
                    onFriendsWishListClicked,
                    onAllowPermissionClicked,
                    onShareReferralClicked
                )
            }

            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    // This mapping must match the numbers in onCreateViewHolder and the casts in onBindViewHolder.
    // The `when` has no else branch, so every EventDetailsListItem subtype needs an entry here.
    override fun getItemViewType(position: Int): Int {
        // Spacer and divider items share one view type, so both get the same space holder and
        // neither is bound.
        val item = getItem(position)

        return when (item) {
            is EventDetailsListItem.PlaceholderListItem -> TOP_BAR_PLACEHOLDER
            is EventDetailsListItem.SpacerListItem, is EventDetailsListItem.DividerListItem -> SPACE_VIEW_HOLDER_TYPE
            is EventDetailsListItem.TopHeaderListItem -> 0
            is EventDetailsListItem.GalleryListItem -> 1
            is EventDetailsListItem.ExperienceTypesListItem -> 2
            is EventDetailsListItem.SchedulerListItem -> 3
            is EventDetailsListItem.SchedulerAnytimeListItem -> 4
            is EventDetailsListItem.RatingsListItem -> 5
            is EventDetailsListItem.ExpandableTextListItem -> 6
            is EventDetailsListItem.FriendsListItem -> 7
            is EventDetailsListItem.LocationListItem -> 8
            is EventDetailsListItem.TicketListItem -> 9
            is EventDetailsListItem.EmptyListItem -> 10
            is EventDetailsListItem.SimilarExperiencesListItem -> 11
        }
    }

    // Inserts the placeholder at index 0 only when the list holds none anywhere; a placeholder
    // already present at another position is left there. The caller's list is changed in place
    // before ListAdapter receives it, and a null list skips the insert and is passed on.
    override fun submitList(list: MutableList<EventDetailsListItem>?) {
        val placeHolderItem =  list?.firstOrNull { it is EventDetailsListItem.PlaceholderListItem }

        if (placeHolderItem == null) {
            list?.add(0, EventDetailsListItem.PlaceholderListItem)
        }

        super.submitList(list)
    }

    // Works the same as the one-argument overload, with the runnable passed on to ListAdapter.
    override fun submitList(list: MutableList<EventDetailsListItem>?, runnable: Runnable?) {
        val placeHolderItem =  list?.firstOrNull { it is EventDetailsListItem.PlaceholderListItem }

        if (placeHolderItem == null) {
            list?.add(0, EventDetailsListItem.PlaceholderListItem)
        }

        super.submitList(list, runnable)
    }

    private companion object {
        /**
         * These two values lie outside 0 to 11, so they cannot collide with the numbered view
         * types.
         */
        const val TOP_BAR_PLACEHOLDER = 123
        const val SPACE_VIEW_HOLDER_TYPE = 456
    }
}
