/*
 * Feeds a RecyclerView with the rows of a wallet ticket detail screen: an event header, a
 * date/time/location block, tickets, action buttons, a gift row, payment-plan rows and spacer
 * rows. getItemViewType maps each ListItem subclass to an integer. onCreateViewHolder turns that
 * integer into a holder, building several view bindings by hand and failing as soon as a required
 * child view is absent. onBindViewHolder then fills each holder by its class, after casting the
 * item at that position back to the matching subclass. Both submitList overrides put a spacer
 * EmptyItem at the head of any list that lacks one before ListAdapter diffs it.
 */
package app.listing

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.events.holder.NameHeaderViewHolder
import app.events.location.LocationListItem
import timber.log.Timber
import app.ui.binding.ActionButtonBinding
import app.ui.binding.ButtonPanelBinding
import app.ui.binding.FriendsIconsBinding
import app.ui.binding.ItemBinding
import app.ui.binding.LinearFormBinding
import app.ui.binding.MapCardBinding
import app.ui.binding.SchedulerItemBinding
import app.ui.binding.ThirdSectionLayout
import app.ui.binding.WalletDetailsEventBinding
import app.ui.common.SpaceViewHolder
import app.ui.widget.GradientStepCounterView
import app.ui2.ContactImageLoader
import app.wallet.ui.BindingViewHolder
import app.wallet.ui.DateTimeToggleClickListener
import app.wallet.ui.GiftViewHolder
import app.wallet.ui.RateComparator
import app.wallet.ui.RatesVerticalViewHolder
import app.wallet.ui.RatesViewHolder

import dates.TicketDateFormat

import com.telraren.R
import com.telraren.datasource.PhotoKeyMemoryCache
import com.telraren.events.model.Event
import com.telraren.events.model.EventTicket
import com.telraren.ui.custom.CustomShadowView
import com.telraren.wallet.model.Rate
import com.telraren.wallet.tickets.holders.DateTimePlaceViewHolder
import com.telraren.wallet.tickets.holders.EventTicketViewHolder
import com.telraren.wallet.tickets.holders.WalletDetailsButtonsViewHolder
import com.telraren.wallet.tickets.holders.WalletDetailsEventViewHolder
import com.google.android.gms.maps.MapView
import com.google.android.material.card.MaterialCardView

import app.kotlin.util.DimensionUtils

import app.util.formatNumber as formatPrice

import org.joda.time.Period
import org.joda.time.PeriodType
import org.joda.time.format.DateTimeFormat

/**
 * Each constructor callback goes to the holders that need it. The calendar and map callbacks go to
 * the date/time/place row. The invoice, event-details and chat callbacks go to the button row, and
 * the event-details callback also goes to the rate event card. onReadMoreDescription goes to
 * ticket rows. ListAdapter diffs each submitted list on a background thread using
 * ListItemDiffCallback before it updates the rows.
 */
class WalletTicketsDetailsAdapter(
    val onRequestInvoiceClicked: (String) -> Unit,
    val onViewEventDetailsClicked: (eventId: Long) -> Unit,
    val onAddToCalendarClicked: (Event) -> Unit,
    val onChatVendorClicked: (String) -> Unit,
    val onLocationMapClicked: (LocationListItem) -> Unit,
    val onReadMoreDescription: (eventTicket: EventTicket) -> Unit,
) : ListAdapter<ListItem, RecyclerView.ViewHolder>(ListItemDiffCallback()) {


    /**
     * The when has no else branch, so ListItem must be sealed, and a new subclass will not compile
     * until it gets a number here. Each number must match a branch of onCreateViewHolder. The
     * holder created there must also match the cast done for that holder class in
     * onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is ListItem.EmptyItem -> 123
        is ListItem.LoadingItem -> 456
        is ListItem.EventHeaderItem -> 0
        is ListItem.EventDateTimePlaceItem -> 1
        is ListItem.TicketListItem -> 2
        is ListItem.ButtonsItem -> 3
        is ListItem.GiftItem -> 4
        is ListItem.RateNextPayment -> 5
        is ListItem.RateEvent -> 6
        is ListItem.RateAllPayments -> 7
        is ListItem.RateAllPaymentsHorizontal -> 8
    }

    // Same error the generated view bindings raise for a missing child view
    private fun missingView(root: View, id: Int) =
        NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    /**
     * Any number not listed reaches the else branch, which throws ClassCastException naming the
     * type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {

        // Spacer row sized by default_top_bar_height, used for EmptyItem. submitList inserts that
        // item first whenever a list lacks one.
        123 -> SpaceViewHolder.SpaceViewHolderFactory.create(
            parent,
            R.dimen.default_top_bar_height
        )

        // The header holder builds its own view through its factory.
        0 -> NameHeaderViewHolder.Factory.create(parent)

        // Builds the date/time/place binding by hand. Each child is looked up by id, and a missing
        // one throws missingView when the holder is created rather than later during a bind. Some
        // lookups keep no result and only serve as that presence check.
        1 -> {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_wallet_date_time_place, parent, false)

            // The date row is an included layout, bound with its own generated binding.
            val rowDateView = ViewBindings.findChildViewById<View>(view, R.id.row_date_item)
                ?: throw missingView(view, R.id.row_date_item)
            val rowDateItem = SchedulerItemBinding.bind(rowDateView)

            val rowLocationView = ViewBindings.findChildViewById<View>(view, R.id.row_location_item)
                ?: throw missingView(view, R.id.row_location_item)
            // This cast requires the included location row's root to be a ConstraintLayout; any
            // other root type throws ClassCastException here.
            val rowLocationRoot = rowLocationView as ConstraintLayout
            val ivLocationLeftIcon =
                ViewBindings.findChildViewById<AppCompatImageView>(rowLocationView, R.id.iv_location_left_icon)
                    ?: throw missingView(rowLocationView, R.id.iv_location_left_icon)
            val ivLocationRightIcon =
                ViewBindings.findChildViewById<AppCompatImageView>(rowLocationView, R.id.iv_location_right_icon)
                    ?: throw missingView(rowLocationView, R.id.iv_location_right_icon)
            // The result is discarded: this lookup and the ones for the shadow and the two
            // permission-overlay views only check that those children exist.
            ViewBindings.findChildViewById<AppCompatButton>(rowLocationView, R.id.locationGoToSettingsButton)
                ?: throw missingView(rowLocationView, R.id.locationGoToSettingsButton)
            ViewBindings.findChildViewById<CustomShadowView>(rowLocationView, R.id.locationGoToSettingsButtonShadow)
                ?: throw missingView(rowLocationView, R.id.locationGoToSettingsButtonShadow)
            val locationMapContainer =
                ViewBindings.findChildViewById<CardView>(rowLocationView, R.id.locationMapContainer)
                    ?: throw missingView(rowLocationView, R.id.locationMapContainer)
            val locationsMapView = ViewBindings.findChildViewById<MapView>(rowLocationView, R.id.locationsMapView)
                ?: throw missingView(rowLocationView, R.id.locationsMapView)
            ViewBindings.findChildViewById<Group>(rowLocationView, R.id.noPermissionOverlay)
                ?: throw missingView(rowLocationView, R.id.noPermissionOverlay)
            ViewBindings.findChildViewById<AppCompatImageView>(rowLocationView, R.id.noPermissionOverlayImage)
                ?: throw missingView(rowLocationView, R.id.noPermissionOverlayImage)
            val tvLocationName = ViewBindings.findChildViewById<TextView>(rowLocationView, R.id.tv_location_name)
                ?: throw missingView(rowLocationView, R.id.tv_location_name)
            val tvLocationRadius = ViewBindings.findChildViewById<TextView>(rowLocationView, R.id.tv_location_radius)
                ?: throw missingView(rowLocationView, R.id.tv_location_radius)
            // MapCardBinding keeps only the two icons, the map container, the map and the two
            // texts. The other location children cannot be reached through it.
            val rowLocationItem = MapCardBinding(
                rowLocationRoot,
                ivLocationLeftIcon,
                ivLocationRightIcon,
                locationMapContainer,
                locationsMapView,
                tvLocationName,
                tvLocationRadius
            )

            // In the time-remaining section, the barriers, start image, title and separators are
            // only checked for presence. The three label/value pairs are what onBindViewHolder
            // fills.
            val rowTimeRemainingView = ViewBindings.findChildViewById<View>(view, R.id.row_time_remaining_item)
                ?: throw missingView(view, R.id.row_time_remaining_item)
            ViewBindings.findChildViewById<Barrier>(rowTimeRemainingView, R.id.barrier_end_days)
                ?: throw missingView(rowTimeRemainingView, R.id.barrier_end_days)
            ViewBindings.findChildViewById<Barrier>(rowTimeRemainingView, R.id.barrier_end_hours)
                ?: throw missingView(rowTimeRemainingView, R.id.barrier_end_hours)
            val rowTimeRemainingRoot = rowTimeRemainingView as ConstraintLayout
            ViewBindings.findChildViewById<AppCompatImageView>(rowTimeRemainingView, R.id.iv_time_remaining_start_image)
                ?: throw missingView(rowTimeRemainingView, R.id.iv_time_remaining_start_image)
            ViewBindings.findChildViewById<TextView>(rowTimeRemainingView, R.id.tv_time_remaining)
                ?: throw missingView(rowTimeRemainingView, R.id.tv_time_remaining)
            val tvDaysLabel =
                ViewBindings.findChildViewById<TextView>(rowTimeRemainingView, R.id.tv_time_remaining_days_label)
                    ?: throw missingView(rowTimeRemainingView, R.id.tv_time_remaining_days_label)
            val tvDaysValue =
                ViewBindings.findChildViewById<TextView>(rowTimeRemainingView, R.id.tv_time_remaining_days_value)
                    ?: throw missingView(rowTimeRemainingView, R.id.tv_time_remaining_days_value)
            val tvHoursLabel =
                ViewBindings.findChildViewById<TextView>(rowTimeRemainingView, R.id.tv_time_remaining_hours_label)
                    ?: throw missingView(rowTimeRemainingView, R.id.tv_time_remaining_hours_label)
            val tvHoursValue =
                ViewBindings.findChildViewById<TextView>(rowTimeRemainingView, R.id.tv_time_remaining_hours_value)
                    ?: throw missingView(rowTimeRemainingView, R.id.tv_time_remaining_hours_value)
            val tvMinutesLabel =
                ViewBindings.findChildViewById<TextView>(rowTimeRemainingView, R.id.tv_time_remaining_minutes_label)
                    ?: throw missingView(rowTimeRemainingView, R.id.tv_time_remaining_minutes_label)
            val tvMinutesValue =
                ViewBindings.findChildViewById<TextView>(rowTimeRemainingView, R.id.tv_time_remaining_minutes_value)
                    ?: throw missingView(rowTimeRemainingView, R.id.tv_time_remaining_minutes_value)
            ViewBindings.findChildViewById<View>(rowTimeRemainingView, R.id.v_days_separator)
                ?: throw missingView(rowTimeRemainingView, R.id.v_days_separator)
            ViewBindings.findChildViewById<View>(rowTimeRemainingView, R.id.v_hours_separator)
                ?: throw missingView(rowTimeRemainingView, R.id.v_hours_separator)
            val rowTimeRemainingItem = ThirdSectionLayout(
                rowTimeRemainingRoot,
                tvDaysLabel,
                tvDaysValue,
                tvHoursLabel,
                tvHoursValue,
                tvMinutesLabel,
                tvMinutesValue
            )

            // The outer layout's root must be a LinearLayout for this cast to succeed.
            val binding = LinearFormBinding(view as LinearLayout, rowDateItem, rowLocationItem, rowTimeRemainingItem)
            // The holder gets both callbacks at creation. onBindViewHolder also attaches
            // onAddToCalendarClicked to the calendar icon on every bind.
            DateTimePlaceViewHolder(
                binding,
                onAddToCalendarClicked,
                onLocationMapClicked
            )
        }

        // Ticket rows take the inflated view itself rather than a binding, together with the
        // read-more callback.
        2 -> EventTicketViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_wallet_ticket, parent, false),
            onReadMoreDescription
        )

        // In the button panel, the chat vendor button is an included layout holding btn_action.
        // The invoice and view-event buttons sit directly in the panel, and each button shadow is
        // only checked for presence.
        3 -> {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_wallet_tickets_buttons, parent, false)

            val chatVendorView = ViewBindings.findChildViewById<View>(view, R.id.btn_chat_vendor)
                ?: throw missingView(view, R.id.btn_chat_vendor)
            val btnAction = ViewBindings.findChildViewById<AppCompatButton>(chatVendorView, R.id.btn_action)
                ?: throw missingView(chatVendorView, R.id.btn_action)
            ViewBindings.findChildViewById<CustomShadowView>(chatVendorView, R.id.btn_action_shadow)
                ?: throw missingView(chatVendorView, R.id.btn_action_shadow)
            val chatVendorBinding = ActionButtonBinding(chatVendorView as ConstraintLayout, btnAction)

            val btnRequestInvoice = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btn_request_invoice)
                ?: throw missingView(view, R.id.btn_request_invoice)
            ViewBindings.findChildViewById<CustomShadowView>(view, R.id.btn_request_invoice_shadow)
                ?: throw missingView(view, R.id.btn_request_invoice_shadow)
            val btnViewEvent = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btn_view_event)
                ?: throw missingView(view, R.id.btn_view_event)
            ViewBindings.findChildViewById<CustomShadowView>(view, R.id.btn_view_event_shadow)
                ?: throw missingView(view, R.id.btn_view_event_shadow)

            // The panel root must be a ConstraintLayout. The holder receives the three click
            // callbacks it wires itself.
            val binding = ButtonPanelBinding(view as ConstraintLayout, chatVendorBinding, btnRequestInvoice, btnViewEvent)
            WalletDetailsButtonsViewHolder(
                binding,
                onRequestInvoiceClicked,
                onViewEventDetailsClicked,
                onChatVendorClicked
            )
        }

        // The gift row also takes the plain inflated view.
        4 -> GiftViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_wallet_gift, parent, false)
        )

        // Next-payment countdown row. The barriers, the label, the title and the top separator are
        // checked only. The date text, both separators and the three label/value pairs go into
        // ItemBinding, wrapped by the generic BindingViewHolder.
        5 -> {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_wallet_rates_next_payment, parent, false)

            ViewBindings.findChildViewById<Barrier>(view, R.id.barrier_end_days)
                ?: throw missingView(view, R.id.barrier_end_days)
            ViewBindings.findChildViewById<Barrier>(view, R.id.barrier_end_hours)
                ?: throw missingView(view, R.id.barrier_end_hours)
            val daysSeparator = ViewBindings.findChildViewById<View>(view, R.id.daysSeparator)
                ?: throw missingView(view, R.id.daysSeparator)
            val hoursSeparator = ViewBindings.findChildViewById<View>(view, R.id.hoursSeparator)
                ?: throw missingView(view, R.id.hoursSeparator)
            val nextPaymentDateView = ViewBindings.findChildViewById<TextView>(view, R.id.nextPaymentDateView)
                ?: throw missingView(view, R.id.nextPaymentDateView)
            val timeRemainingDaysLabel = ViewBindings.findChildViewById<TextView>(view, R.id.timeRemainingDaysLabel)
                ?: throw missingView(view, R.id.timeRemainingDaysLabel)
            val timeRemainingDaysValue = ViewBindings.findChildViewById<TextView>(view, R.id.timeRemainingDaysValue)
                ?: throw missingView(view, R.id.timeRemainingDaysValue)
            val timeRemainingHoursLabel = ViewBindings.findChildViewById<TextView>(view, R.id.timeRemainingHoursLabel)
                ?: throw missingView(view, R.id.timeRemainingHoursLabel)
            val timeRemainingHoursValue = ViewBindings.findChildViewById<TextView>(view, R.id.timeRemainingHoursValue)
                ?: throw missingView(view, R.id.timeRemainingHoursValue)
            val timeRemainingMinutesLabel =
                ViewBindings.findChildViewById<TextView>(view, R.id.timeRemainingMinutesLabel)
                    ?: throw missingView(view, R.id.timeRemainingMinutesLabel)
            val timeRemainingMinutesValue =
                ViewBindings.findChildViewById<TextView>(view, R.id.timeRemainingMinutesValue)
                    ?: throw missingView(view, R.id.timeRemainingMinutesValue)
            ViewBindings.findChildViewById<TextView>(view, R.id.tv_next_payment_label)
                ?: throw missingView(view, R.id.tv_next_payment_label)
            ViewBindings.findChildViewById<TextView>(view, R.id.tv_time_remaining)
                ?: throw missingView(view, R.id.tv_time_remaining)
            ViewBindings.findChildViewById<View>(view, R.id.v_time_remaining_top_separator)
                ?: throw missingView(view, R.id.v_time_remaining_top_separator)

            val binding = ItemBinding(
                view as ConstraintLayout,
                daysSeparator,
                hoursSeparator,
                nextPaymentDateView,
                timeRemainingDaysLabel,
                timeRemainingDaysValue,
                timeRemainingHoursLabel,
                timeRemainingHoursValue,
                timeRemainingMinutesLabel,
                timeRemainingMinutesValue
            )
            // onBindViewHolder treats any BindingViewHolder that reaches its branch as a
            // RateNextPayment row. So no other view type may create a plain BindingViewHolder.
            BindingViewHolder(binding)
        }

        // Rate event card: every listed id is checked. The kept ones feed
        // WalletDetailsEventBinding, and the participants block is bound through its own generated
        // binding.
        6 -> {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_wallet_event_card_details, parent, false)

            ViewBindings.findChildViewById<Barrier>(view, R.id.barrier_end_bonus)
                ?: throw missingView(view, R.id.barrier_end_bonus)
            val btnViewEvent = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btn_view_event)
                ?: throw missingView(view, R.id.btn_view_event)
            ViewBindings.findChildViewById<CustomShadowView>(view, R.id.btn_view_event_shadow)
                ?: throw missingView(view, R.id.btn_view_event_shadow)
            ViewBindings.findChildViewById<MaterialCardView>(view, R.id.card_event)
                ?: throw missingView(view, R.id.card_event)
            val participantsView = ViewBindings.findChildViewById<View>(view, R.id.cs_event_participants_holder)
                ?: throw missingView(view, R.id.cs_event_participants_holder)
            // The participants holder is an included layout, so it gets its own binding instead of
            // single view fields.
            val participants = FriendsIconsBinding.bind(participantsView)
            ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_50_vertical)
                ?: throw missingView(view, R.id.guideline_50_vertical)
            ViewBindings.findChildViewById<ImageView>(view, R.id.iv_event_coins)
                ?: throw missingView(view, R.id.iv_event_coins)
            val ivExperienceType = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_event_experience_type)
                ?: throw missingView(view, R.id.iv_event_experience_type)
            val ivPicture = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_event_picture)
                ?: throw missingView(view, R.id.iv_event_picture)
            val ivPictureGradient = ViewBindings.findChildViewById<View>(view, R.id.iv_event_picture_gradient)
                ?: throw missingView(view, R.id.iv_event_picture_gradient)
            val ivRatingDone = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_event_rating_done)
                ?: throw missingView(view, R.id.iv_event_rating_done)
            val ivSale = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_event_sale)
                ?: throw missingView(view, R.id.iv_event_sale)
            val ratingContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_event_rating_container)
                ?: throw missingView(view, R.id.ll_event_rating_container)
            val ticketsContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_event_tickets_container)
                ?: throw missingView(view, R.id.ll_event_tickets_container)
            ViewBindings.findChildViewById<TextView>(view, R.id.tv_event_bonus_label)
                ?: throw missingView(view, R.id.tv_event_bonus_label)
            val tvBonusValue = ViewBindings.findChildViewById<TextView>(view, R.id.tv_event_bonus_value)
                ?: throw missingView(view, R.id.tv_event_bonus_value)
            val tvDate = ViewBindings.findChildViewById<TextView>(view, R.id.tv_event_date)
                ?: throw missingView(view, R.id.tv_event_date)
            val tvFromPriceLabel = ViewBindings.findChildViewById<TextView>(view, R.id.tv_event_from_price_label)
                ?: throw missingView(view, R.id.tv_event_from_price_label)
            val tvFromPriceValue = ViewBindings.findChildViewById<TextView>(view, R.id.tv_event_from_price_value)
                ?: throw missingView(view, R.id.tv_event_from_price_value)
            val tvLocation = ViewBindings.findChildViewById<TextView>(view, R.id.tv_event_location)
                ?: throw missingView(view, R.id.tv_event_location)
            val tvName = ViewBindings.findChildViewById<TextView>(view, R.id.tv_event_name)
                ?: throw missingView(view, R.id.tv_event_name)
            val tvRating = ViewBindings.findChildViewById<TextView>(view, R.id.tv_event_rating)
                ?: throw missingView(view, R.id.tv_event_rating)
            val tvRatingCount = ViewBindings.findChildViewById<TextView>(view, R.id.tv_event_rating_count)
                ?: throw missingView(view, R.id.tv_event_rating_count)
            val tvTicketsBought = ViewBindings.findChildViewById<TextView>(view, R.id.tv_event_tickets_bought)
                ?: throw missingView(view, R.id.tv_event_tickets_bought)
            ViewBindings.findChildViewById<View>(view, R.id.v_bonus_from_price_separator)
                ?: throw missingView(view, R.id.v_bonus_from_price_separator)
            ViewBindings.findChildViewById<View>(view, R.id.v_event_tickets_bg)
                ?: throw missingView(view, R.id.v_event_tickets_bg)

            val binding = WalletDetailsEventBinding(
                view as ConstraintLayout,
                btnViewEvent,
                participants,
                ivExperienceType,
                ivPicture,
                ivPictureGradient,
                ivRatingDone,
                ivSale,
                ratingContainer,
                ticketsContainer,
                tvBonusValue,
                tvDate,
                tvFromPriceLabel,
                tvFromPriceValue,
                tvLocation,
                tvName,
                tvRating,
                tvRatingCount,
                tvTicketsBought
            )
            // This holder receives only the event-details callback and draws the whole event
            // through its own bind method.
            WalletDetailsEventViewHolder(
                binding,
                onViewEventDetailsClicked
            )
        }

        // Vertical payment list. onBindViewHolder rebuilds its step bar and payment rows from
        // scratch on each bind.
        7 -> RatesVerticalViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_wallet_rates_all_payments, parent, false)
        )

        // Horizontal payment summary, filled with totals in onBindViewHolder.
        8 -> RatesViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_wallet_rates_horizontal, parent, false)
        )

        // Spacer row for LoadingItem, sized by default_details_snack_bar_height.
        456 -> SpaceViewHolder.SpaceViewHolderFactory.create(
            parent,
            R.dimen.default_details_snack_bar_height
        )


        else -> throw ClassCastException("Unknown viewType $viewType")
    }


    /**
     * Dispatches on the holder's class and casts the item at position to the subclass that
     * getItemViewType paired with that view type; a mismatch throws ClassCastException. Holders
     * are recycled, so most conditions below set a view on both sides. Otherwise an earlier row's
     * text, visibility or image would stay on screen.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NameHeaderViewHolder -> {
                val item = getItem(position) as ListItem.EventHeaderItem
                // The name, experience type and background flag are passed to the header holder in
                // one call.
                holder.bind(item.name, item.experienceType, item.useBackground)
            }

            is DateTimePlaceViewHolder -> {

                val item = getItem(position) as ListItem.EventDateTimePlaceItem
                val event = item.event
                val date = event.startDate
                // Current wall-clock millis. startDate is compared with it and passed to Period as
                // an instant, so it is epoch millis too. The countdown is computed once per bind
                // and does not refresh until the row is bound again.
                val now = System.currentTimeMillis()

                val binding = holder.binding

                // The countdown shows only for a real date that is still in the future. A
                // startDate of zero or less, or one already past, hides the whole section.
                if (date > 0 && now < date) {
                    binding.thirdSection.root.visibility = View.VISIBLE
                    // dayTime splits the span into days, hours, minutes, seconds and millis, with
                    // no weeks or months, so days can exceed 30. Example: 1 day, 3 hours and 5
                    // minutes ahead gives days 1 with the singular label, hours 3 and minutes 5
                    // with plural labels.
                    val period = Period(now, date, PeriodType.dayTime())
                    // Only exactly 1 picks the singular string; 0 and 2 or more use the plural.
                    val dayLabel =
                        if (period.days == 1) R.string.favorites_remaining_time_day else R.string.favorites_remaining_time_days
                    val hourLabel =
                        if (period.hours == 1) R.string.favorites_remaining_time_hour else R.string.favorites_remaining_time_hours
                    val minuteLabel =
                        if (period.minutes == 1) R.string.favorites_remaining_time_minute else R.string.favorites_remaining_time_minutes
                    binding.thirdSection.apply {
                        tvTimeRemainingDaysLabel.setText(dayLabel)
                        tvTimeRemainingDaysValue.text = period.days.toString()
                        tvTimeRemainingHoursLabel.setText(hourLabel)
                        tvTimeRemainingHoursValue.text = period.hours.toString()
                        tvTimeRemainingMinutesLabel.setText(minuteLabel)
                        tvTimeRemainingMinutesValue.text = period.minutes.toString()
                    }
                } else {
                    binding.thirdSection.root.visibility = View.GONE
                }


                binding.firstSection.apply {

                    // A startDate of zero or less is shown as the anytime text, with the time
                    // subtitle and the calendar icon hidden. A positive one prints day, full month
                    // name and year as the title and the 24-hour time inside event_time_value as
                    // the subtitle.
                    if (date > 0) {
                        titleText.text = DateTimeFormat.forPattern("d MMMM yyyy").print(date)
                        subtitleText.visibility = View.VISIBLE
                        val textSubtitle = holder.itemView.resources.getString(
                            R.string.event_time_value,
                            DateTimeFormat.forPattern("HH:mm").print(date)
                        )
                        subtitleText.text = textSubtitle

                        endImage.visibility = View.VISIBLE
                        // The calendar click is set on each bind, capturing this row's event
                        // rather than that of a recycled row.
                        endImage.setOnClickListener {
                            onAddToCalendarClicked.invoke(event)
                        }
                    } else {
                        titleText.setText(R.string.anytime)
                        subtitleText.visibility = View.GONE
                        endImage.visibility = View.GONE
                    }
                }


                val location = event.city
                val address = event.address

                binding.secondSection.apply {

                    avatarImage.setImageResource(R.drawable.location_pin)

                    // With a non-blank address, the subtitle is the city and address merged
                    // through event_address. Otherwise it is the city alone, which may be null.
                    subtitleText.text = if (!address.isNullOrBlank()) {
                        val format = holder.itemView.context.getString(R.string.event_address)
                        String.format(
                            format,
                            location,
                            address
                        )
                    } else {
                        location
                    }

                    val distanceText = item.distance


                    // Distances below 1000 use the meters string, and 1000 or more are divided by
                    // 1000 and use the km string. For example, 850 stays 850 with meters and 2000
                    // becomes 2 with km.
                    val distance = if (distanceText < 1000) {
                        holder.itemView.context.getString(R.string.meters)
                    } else {
                        holder.itemView.context.getString(R.string.km)
                    }


                    val distanceValue = if (distanceText < 1000) distanceText else distanceText / 1000

                    // A negative distance gives null, so the title is cleared instead of showing a
                    // formatted distance.
                    val formatted = if (distanceText >= 0) {
                        val formatString = holder.itemView.context.getString(R.string.distance_to_event)
                        String.format(
                            formatString,
                            distanceValue,
                            distance
                        )
                    } else {
                        null
                    }

                    titleText.text = formatted

                    // Built from the city, or an empty string when the city is null, and the
                    // item's coordinates. The same object becomes the holder's current location
                    // and, when expanded, what the map shows.
                    val locationListItem =
                        LocationListItem(location ?: "", item.latitude, item.longitude, 500, emptyList(), autocompletePrediction = null)

                    // Always set currentLocation
                    holder.currentLocation = locationListItem

                    val isExpanded = item.locationExpanded

                    // The map is only asked to show the location when the row is expanded.
                    // Collapsed rows skip that call, and the map card and map are hidden further
                    // down.
                    if (isExpanded) {
                        holder.googleMapHelper.showLocation(locationListItem)
                    }

                    iconImage.setImageResource(if (isExpanded) R.drawable.down_arrow else R.drawable.ic_right_arrow)


                    // A new listener is built on each bind. It captures this item, its expanded
                    // flag, the adapter and the holder, so a recycled row acts on the item it now
                    // shows.
                    root.setOnClickListener(
                        DateTimeToggleClickListener(
                            item,
                            expanded = isExpanded,
                            this@WalletTicketsDetailsAdapter,
                            holder
                        )
                    )

                    // The card and the map follow the same expanded flag, so they always appear
                    // and hide together.
                    cardView.visibility = if (isExpanded) View.VISIBLE else View.GONE

                    mapView.visibility = if (isExpanded) View.VISIBLE else View.GONE

                }

            }

            is EventTicketViewHolder -> {
                val item = getItem(position) as ListItem.TicketListItem
                val ticket = item.ticket


                // The header and the gradient background belong only to the first ticket. The else
                // branch clears the background so a recycled holder does not keep it.
                holder.header.setVisibility(if (item.firstTicket) View.VISIBLE else View.GONE)

                if (item.firstTicket) {
                    holder.itemView.setBackgroundResource(R.drawable.shape_gradient_top_30_percent)
                } else {
                    holder.itemView.background = null
                }

                holder.ticketNameView.text = ticket.name
                holder.eventNameView.text = ticket.eventName


                with(holder.descriptionView) {
                    text = ticket.description

                    post {
                        // Runs after the layout has been measured, so the ellipsis is known
                        val textLayout = layout
                        // Only the last line is checked, because an ellipsis there means the text
                        // was cut. lineCount > 0 avoids asking for line -1 on an empty layout, and
                        // a null layout hides the button.
                        val isEllipsized = textLayout != null && textLayout.lineCount > 0 &&
                            textLayout.getEllipsisCount(textLayout.lineCount - 1) > 0
                        holder.readMoreButton.visibility = if (isEllipsized) View.VISIBLE else View.GONE
                        // The click handler is set inside the posted block and captures this
                        // bind's ticket.
                        holder.readMoreButton.setOnClickListener { onReadMoreDescription(ticket) }
                    }
                }

                // Tickets marked anytime show the to_agree_label text for both time and date.
                // Otherwise ticket.date is formatted through TicketDateFormat.
                val timeText =
                    if (ticket.anytime) holder.itemView.resources.getString(R.string.to_agree_label) else TicketDateFormat.formatTime(
                        ticket.date
                    )

                holder.timeView.text = timeText

                val dateText =
                    if (ticket.anytime) holder.itemView.resources.getString(R.string.to_agree_label) else TicketDateFormat.formatDate(
                        ticket.date
                    )

                holder.dateView.text = dateText
                // The bonus text is set even when the bonus is zero; only the group's visibility
                // depends on bonus > 0.
                holder.bonusGroup.visibility = if (ticket.bonus > 0) View.VISIBLE else View.GONE
                holder.bonusView.text = String.format(
                    holder.itemView.resources.getString(R.string.bonus_value),
                    (ticket.bonus)
                )
                // The price is formatted once here and reused by the ordinal branches that show a
                // money price.
                val price = ticket.price.formatPrice()

                val type = ticket.type

                val priceView = holder.priceView
                val coinsView = holder.coinsView
                val plusView = holder.plusLabel
                val coinsGroup = holder.coinsGroup
                val background = holder.background

                // Branches on the ordinal of the ticket type. 0 shows a money price on blue with
                // coins and plus hidden. 1 shows only the coin count on pink. 2 shows price, plus
                // label and coins on green. Money prices use ticket_price with the formatted price
                // and the lowercased currency.
                when (type.ordinal) {
                    0 -> {
                        background.background =
                            ContextCompat.getDrawable(
                                background.context,
                                R.drawable.rounded_blue_12_gradient
                            )

                        coinsGroup.visibility = View.GONE
                        plusView.visibility = View.GONE
                        priceView.text = String.format(
                            holder.itemView.resources.getString(
                                R.string.ticket_price,
                                price,
                                ticket.currency?.lowercase()
                            )
                        )
                    }

                    1 -> {
                        background.background =
                            ContextCompat.getDrawable(
                                background.context,
                                R.drawable.rounded_pink_12_gradient
                            )

                        coinsGroup.visibility = View.VISIBLE
                        plusView.visibility = View.GONE
                        coinsView.text = ticket.coins.toString()


                    }

                    2 -> {

                        background.background =
                            ContextCompat.getDrawable(
                                background.context,
                                R.drawable.rounded_green_12_gradient
                            )

                        coinsGroup.visibility = View.VISIBLE
                        plusView.visibility = View.VISIBLE
                        priceView.text = String.format(
                            holder.itemView.resources.getString(
                                R.string.ticket_price,
                                price,
                                ticket.currency?.lowercase()
                            )
                        )

                        coinsView.text = ticket.coins.toString()
                    }

                }


                val value = holder.userNameView

                // The buyer name fills both the user row and the user info block; the phone goes
                // only to the info block.
                value.text = ticket.boughtFor

                holder.userInfoNameView.text = ticket.boughtFor
                holder.userInfoPhoneView.text = ticket.phone


                // The purchase date comes from the list item, not the ticket, and uses a short
                // month name.
                holder.purchaseDateView.text = DateTimeFormat.forPattern("d MMM yyyy").print(item.orderPurchaseTime)

                // The package code is shown as the order number and, when present, also encoded as
                // the QR image.
                holder.orderNumberView.text = ticket.packageCode

                // QR Code


                ticket.packageCode?.let { barcode ->
                    var qrSet = false
                    // qrSet records success. Any exception from createQrBitmap is logged through
                    // Timber and then handled like a null result.
                    try {
                        EventTicketViewHolder.createQrBitmap(barcode)?.let { bitmap ->
                            holder.qrCodeView.setImageBitmap(bitmap)
                            qrSet = true
                        }
                    } catch (t: Exception) {
                        Timber.e(t)
                        qrSet = false
                    }

                    // createQrBitmap returned null or failed, so the image is cleared.
                    if (!qrSet) {
                        holder.qrCodeView.setImageBitmap(null)
                    }
                } ?: run {
                    // With no package code, the image is cleared so a recycled holder shows no
                    // earlier QR code.
                    holder.qrCodeView.setImageBitmap(null)
                }


            }

            is WalletDetailsButtonsViewHolder -> {

                val item = getItem(position) as ListItem.ButtonsItem
                holder.bind(item.orderNumber, item.chatVendor, item.eventId)
            }

            is GiftViewHolder -> {
                val item = getItem(position) as ListItem.GiftItem
                val giftTicket = item.eventTicket


                // The medium photo key is looked up in the in-memory URL cache. A missing key or
                // cache entry leaves url null, and url.orEmpty() turns that into an empty string
                // before loading.
                val photoUrl = PhotoKeyMemoryCache.urlCache[giftTicket.boughtForPhotoKey?.mediumPhotoKey]
                val url = photoUrl?.signedUrl
                // isGiftReceived, given the holder's securePrefsValue, chooses the direction.
                // Received puts the contact photo on the left and the sent_from icon on the right;
                // sent swaps them.
                val wasReceived = giftTicket.isGiftReceived(holder.securePrefsValue)

                val eventName = item.eventName
                val textView = holder.text

                val leftImage = holder.leftIcon
                val rightImage = holder.rightIcon


                if (wasReceived) {

                    // Both branches set both elevations, so the sent_from icon at 10 draws above
                    // the photo at 0 whichever side it is on. A recycled holder keeps no stale
                    // elevation either.
                    holder.leftIcon.elevation = 0f
                    ContactImageLoader.loadContactImage(
                        leftImage,
                        url.orEmpty()
                    )
                    holder.rightIcon.elevation = 10f
                    rightImage.setImageResource(
                        R.drawable.sent_from
                    )
                    // The received text highlights the buyer and the event name; null values
                    // become empty strings.
                    textView.text = holder.buildHighlightedText(
                        textView.context,
                        R.string.gift_received,
                        item.boughtBy ?: "",
                        eventName ?: ""
                    )


                } else {

                    leftImage.elevation = 10f
                    leftImage.setImageResource(
                        R.drawable.sent_from
                    )
                    rightImage.elevation = 0f
                    ContactImageLoader.loadContactImage(
                        rightImage,
                        url.orEmpty()
                    )
                    // The sent text highlights the recipient (boughtFor) instead of the buyer.
                    textView.text = holder.buildHighlightedText(
                        textView.context,
                        R.string.gift_sent,
                        giftTicket.boughtFor ?: "",
                        eventName ?: ""
                    )


                }
                // The gift date is the item's purchaseTime, printed with the full month name.
                holder.date.text = DateTimeFormat.forPattern("d MMMM yyyy").print(item.purchaseTime)


            }

            is BindingViewHolder -> {
                // Days, hours, minutes and seconds arrive already computed in the item. This
                // branch only chooses which columns are visible and what each one holds.
                val item = getItem(position) as ListItem.RateNextPayment
                val daysRemaining = item.days
                val hoursRemaining = item.hours
                val minutesRemaining = item.minutes
                val secondsRemaining = item.seconds
                val nextRate = item.rate


                val binding = holder.binding

                binding.apply {

                    nextPaymentDateView.text = DateTimeFormat.forPattern("d MMMM yyyy").print(nextRate.time)
                    // INVISIBLE keeps a hidden column's space so the other columns do not move.
                    // The day column hides below 1 day. The hour column hides only when hours and
                    // minutes are both below 1.
                    daysSeparator.visibility = if (daysRemaining < 1) View.INVISIBLE else View.VISIBLE
                    timeRemainingDaysLabel.visibility =
                        if (daysRemaining < 1) View.INVISIBLE else View.VISIBLE
                    timeRemainingDaysValue.visibility =
                        if (daysRemaining < 1) View.INVISIBLE else View.VISIBLE
                    hoursSeparator.visibility =
                        if (hoursRemaining < 1 && minutesRemaining < 1) View.INVISIBLE else View.VISIBLE
                    timeRemainingHoursLabel.visibility =
                        if (hoursRemaining < 1 && minutesRemaining < 1) View.INVISIBLE else View.VISIBLE

                    timeRemainingHoursValue.visibility =
                        if (hoursRemaining < 1 && minutesRemaining < 1) View.INVISIBLE else View.VISIBLE

                    // The day label and value are set even when the column is invisible.
                    timeRemainingDaysLabel.setText(if (daysRemaining == 1) R.string.favorites_remaining_time_day else R.string.favorites_remaining_time_days)
                    timeRemainingDaysValue.text = daysRemaining.toString()

                    // With hours left, the columns read days, hours and minutes. Otherwise they
                    // shift to days, minutes and seconds. Example: 0 d 0 h 12 min 40 s hides the
                    // days, the hour column shows 12 minutes and the minute column shows 40
                    // seconds. 0 h 0 min 30 s also hides the hour column, leaving 30 seconds.
                    if (hoursRemaining > 0) {
                        timeRemainingHoursLabel.setText(if (hoursRemaining == 1) R.string.favorites_remaining_time_hour else R.string.favorites_remaining_time_hours)
                        timeRemainingHoursValue.text = hoursRemaining.toString()

                        timeRemainingMinutesLabel.setText(if (minutesRemaining == 1) R.string.favorites_remaining_time_minute else R.string.favorites_remaining_time_minutes)
                        timeRemainingMinutesValue.text = minutesRemaining.toString()
                    } else {
                        timeRemainingHoursLabel.setText(if (minutesRemaining == 1) R.string.favorites_remaining_time_minute else R.string.favorites_remaining_time_minutes)
                        timeRemainingHoursValue.text = minutesRemaining.toString()

                        timeRemainingMinutesLabel.setText(R.string.lbl_seconds)
                        timeRemainingMinutesValue.text = secondsRemaining.toString()
                    }
                }

            }

            is WalletDetailsEventViewHolder -> {
                val item = getItem(position) as ListItem.RateEvent
                holder.bind(item.event)
            }

            is RatesVerticalViewHolder -> {

                val item = getItem(position) as ListItem.RateAllPayments

                val rates = item.rates

                // Splits the rates by wasPaid; only the sizes of the two lists feed the step
                // counter.
                val paidRates = mutableListOf<Rate>()
                val leftRates = mutableListOf<Rate>()

                rates.rates.forEach { rate ->
                    if (rate.wasPaid) {
                        paidRates.add(rate)
                    } else {
                        leftRates.add(rate)
                    }
                }


                holder.run {

                    val context = itemView.context

                    val completedSteps = paidRates.size
                    val pendingSteps = leftRates.size

                    // inflate with a non-null root attaches the layout to ratesBar and returns
                    // ratesBar itself. So stepsContainer is ratesBar, and this cast fails unless
                    // ratesBar is a LinearLayout. The removeAllViews call below then clears the
                    // newly inflated children and any counter from an earlier bind, leaving only
                    // the new counter.
                    val stepsContainer = with(ratesBar) {
                        val inflater =
                            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        inflater.inflate(R.layout.rates_vertical_view_layout, this) as LinearLayout
                    }

                    // A new step counter is built for each bind. Its completed count comes from
                    // paid rates and its pending count from unpaid ones. It draws a pink line with
                    // a pink shadow half the stroke wide, a purple outline, and white round-capped
                    // text in the typeface from DimensionUtils.
                    val customView = GradientStepCounterView(context).apply {
                        this.completedCount = completedSteps
                        this.pendingCount = pendingSteps

                        linePaint.color = ContextCompat.getColor(context, R.color.button_pink)
                        linePaint.strokeWidth = lineStroke

                        gradientPaint.setShadowLayer(
                            lineStroke / 2,
                            0F,
                            0F,
                            ContextCompat.getColor(context, R.color.button_pink)
                        )
                        gradientPaint.strokeWidth = lineStroke


                        outlinePaint.color =
                            ContextCompat.getColor(context, R.color.button_purple_progress)
                        outlinePaint.strokeWidth = lineStroke

                        textPaint.color = ContextCompat.getColor(context, R.color.white)
                        textPaint.strokeWidth = dotGap
                        textPaint.strokeCap = Paint.Cap.ROUND
                        textPaint.textSize = textSize
                        textPaint.typeface = DimensionUtils.loadTypeface(context)

                        // Redraw with updated paint
                        invalidate()
                    }


                    // Remove previous steps
                    stepsContainer.removeAllViews()

                    // Add new steps
                    stepsContainer.addView(customView)


                    // The payment rows are rebuilt from scratch on each bind, so rows from an
                    // earlier item are removed first.
                    ratesContainer.removeAllViews()

                    val inflater = LayoutInflater.from(ratesContainer.context)

                    // Rows follow RateComparator order, and each one, the last included, is
                    // followed by a divider. Labels switch between paid and upcoming wording by
                    // wasPaid. The amount uses ticket_price with the currency as given, or an
                    // empty string when it is null.
                    rates.rates.sortedWith(RateComparator()).forEach { rate ->
                        val view = inflater.inflate(
                            R.layout.list_item_wallet_rates_all_payments_item,
                            ratesContainer,
                            false
                        )


                        view.findViewById<TextView>(R.id.tv_payment_date_label).text =
                            view.resources.getString(if (rate.wasPaid) R.string.lbl_paid_on else R.string.lbl_upcoming_payment)

                        view.findViewById<TextView>(R.id.tv_payment_date_value).text =
                            DateTimeFormat.forPattern("d MMMM yyyy").print(rate.time)

                        view.findViewById<TextView>(R.id.tv_amount_label).text =
                            view.resources.getString(if (rate.wasPaid) R.string.lbl_amount_paid else R.string.lbl_amount_to_pay)

                        view.findViewById<TextView>(R.id.tv_amount_value).text =
                            view.resources.getString(
                                R.string.ticket_price,
                                rate.price.formatPrice(),
                                rates.currency ?: ""
                            )
                        ratesContainer.addView(view)

                        val divider = inflater.inflate(
                            R.layout.list_item_wallet_rates_all_payments_divider,
                            ratesContainer,
                            false
                        )
                        ratesContainer.addView(divider)
                    }


                }

            }

            is RatesViewHolder -> {

                val item = getItem(position) as ListItem.RateAllPaymentsHorizontal
                val rate = item.rates

                val paidRates = mutableListOf<Rate>()
                val leftRates = mutableListOf<Rate>()

                // Here the lambda parameter shadows the outer rate, which holds the whole plan.
                rate.rates.forEach { rate ->
                    if (rate.wasPaid) {
                        paidRates.add(rate)
                    } else {
                        leftRates.add(rate)
                    }
                }

                holder.apply {

                    val context = itemView.context

                    val completedSteps = paidRates.size
                    val pendingSteps = leftRates.size
                    // The bar is drawn from just the two counts.
                    ratesBar.populateRates(
                        context,
                        completedSteps, pendingSteps
                    )

                    // A null currency becomes an empty string, so each value below then ends with
                    // a lone space.
                    val currency = rate.currency ?: ""



                    // Shows the paid total, the unpaid total, the fee alone, and a full price that
                    // sums every rate but leaves out the fee. Example: rates of 100 paid and 50
                    // unpaid with a fee of 5 give 100, 50, 5 and 150, each followed by the
                    // currency.
                    val paidText =
                        "${paidRates.sumOf { it.price }.formatPrice()} $currency"
                    paidValue.text = paidText


                    val leftText =
                        "${leftRates.sumOf { it.price }.formatPrice()} $currency"
                    leftValue.text = leftText

                    val serviceFeeText = "${rate.fee.formatPrice()} $currency"
                    feeValue.text = serviceFeeText

                    val fullPriceText =
                        "${rate.rates.sumOf { it.price }.formatPrice()} $currency"
                    fullPriceValue.text = fullPriceText
                }


            }
        }
    }


    /**
     * Inserts ListItem.EmptyItem at index 0 unless the list already holds one anywhere. The
     * caller's own list is edited in place, so it must be mutable at runtime or add throws
     * UnsupportedOperationException. A null list goes straight to ListAdapter.
     */
    override fun submitList(list: List<ListItem>?) {
        val hasEmptyItem = list?.firstOrNull { it is ListItem.EmptyItem }

        if (hasEmptyItem == null && list != null) {
            (list as MutableList).add(0, ListItem.EmptyItem)
        }
        // ListAdapter then diffs this list against the current one using ListItemDiffCallback.
        super.submitList(list)
    }

    /**
     * Same spacer insertion for the overload with a commit callback, which ListAdapter runs once
     * the new list is committed.
     */
    override fun submitList(list: MutableList<ListItem>?, commitCallback: Runnable?) {
        val hasEmptyItem = list?.firstOrNull { it is ListItem.EmptyItem }

        if (hasEmptyItem == null && list != null) {
            (list as MutableList).add(0, ListItem.EmptyItem)
        }
        super.submitList(list, commitCallback)
    }

}
