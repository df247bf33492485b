/*
 * Fills one wallet event row from an event, its tickets and the order that holds them. bind sets
 * the event header (icon, date, name, location, picture, rating, friends), then, only when tickets
 * exist, shows a status label, either a price and bonus block or an action button, a countdown, an
 * instalment summary and a gift strip. The header always gets drawn; the ticket sections are all
 * hidden when the list is empty. Row taps and button taps both hand the order, event, tickets and
 * a chosen WalletTicketButtonAction to the constructor callback, the latter through
 * WalletEventClickListener. The margin helpers rewrite the root's LinearLayout params, so the last
 * one bind calls decides the spacing.
 */
package com.telraren.wallet.tickets.holders

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.telraren.R
import com.telraren.datasource.PhotoKeyMemoryCache
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.events.model.Event
import com.telraren.events.model.EventTicket
import com.telraren.events.model.orderStatus
import com.telraren.extensions.setSafeOnClickListener
import com.telraren.extensions.showFriendIcons
import com.telraren.wallet.model.WalletTicketStatus

import app.ui.binding.WalletEventBinding

import app.util.formatNumber as toFormattedCurrencyValue

import app.ui2.ContactImageLoader

import app.wallet.ui.WalletEventClickListener

import app.tickets.WalletOrder

import org.joda.time.Period
import org.joda.time.PeriodType
import org.joda.time.format.DateTimeFormat

/**
 * Holds one row binding and the callback that receives the order, event, tickets, the chosen
 * action and two boolean flags when the row is tapped.
 */
@SuppressLint("SetTextI18n")
class WalletEventViewHolder(
    val binding: WalletEventBinding,
    val onOrderEventClicked:
    (WalletOrder, Event, List<EventTicket>, WalletTicketButtonAction, Boolean, Boolean) -> Unit
) {
    /**
     * Read once per holder and passed to hasCurrentUserReviewed to decide whether the rating count
     * or the done mark is shown.
     */
    val currentUserId = SecurePrefsDataSource.userName
    /**
     * Read once per holder and passed to isGiftReceived to tell a received gift from a sent one.
     */
    val currentUserEmail = SecurePrefsDataSource.userName

    /**
     * Must run on the main thread, since it sets view properties directly; layout is the row's
     * parent container, whose background may be changed by applyHighlightedMargins.
     */
    fun bind(
        layout: LinearLayout,
        event: Event,
        tickets: List<EventTicket>,
        orderData: WalletOrder,
        totalEvents: Int,
        isFirstWalletEvent: Boolean,
        currentUserReviewedEvents: List<Long>
    ) {
        val view = binding.root
        val res = view.resources

        // On a failed load the placeholder drawable is shown in place of the experience icon.
        Glide.with(view).load(event.mainExperience?.png)
            .placeholder(R.drawable.ic_experience_placeholder)
            .error(R.drawable.ic_experience_placeholder).into(binding.ivEventExperienceType)

        // A start date of zero or less means none is set; the caption then falls back to the
        // experience name, shown without forced capitals.
        val useDate = event.startDate > 0L
        binding.tvEventDate.isAllCaps = useDate
        binding.tvEventDate.text = if (event.startDate > 0L) {
            // Joda prints the millisecond value in the device's default time zone, for example a
            // day-month-year text like 5 Mar 2025 shown upper-cased.
            DateTimeFormat.forPattern("d MMM yyyy")
                .print(event.startDate)
        } else {
            event.mainExperience?.name
        }
        binding.tvEventName.text = event.name

        // Joins city, address and country with ", ", skipping blank parts: city Cluj, address Main
        // St and country Romania give "Cluj, Main St, Romania"; with no city and only Main St the
        // result is just "Main St".
        var location = event.city ?: ""
        event.address?.let {
            if (!it.isBlank()) {
                location = if (!location.isBlank()) "$location, $it" else "$location$it"
            }
        }
        event.country?.name?.let {
            if (!it.isBlank()) {
                location = if (!location.isBlank()) "$location, $it" else "$location$it"
            }
        }
        // An all-blank location removes the text view from layout rather than showing an empty
        // line.
        if (!location.isBlank()) {
            with(binding.tvEventLocation) {
                text = location
                visibility = View.VISIBLE
            }
        } else binding.tvEventLocation.visibility = View.GONE

        // The picture is center-cropped first and then rounded, with the corner radius taken from
        // the margin_25 dimension in pixels.
        Glide.with(view).load(event.photoUrl?.mediumPhotoUrl)
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCorners(res.getDimension(R.dimen.margin_25).toInt())
                )
            )
            .placeholder(R.drawable.event_picture_placeholder)
            .error(R.drawable.event_picture_placeholder)
            .into(binding.ivEventPicture)
        binding.ivEventPictureGradient.visibility = View.VISIBLE

        // A missing review counts as a score of 0.0, which hides the whole rating container.
        val reviewScore = event.eventReview?.reviewScore ?: 0.0
        with(binding.llEventRatingContainer) {
            if (reviewScore > 0.0) {
                visibility = View.VISIBLE
                binding.tvEventRating.text = reviewScore.toFormattedCurrencyValue()
                // Unless the review reports that the current user has reviewed it, the total
                // review count is shown in parentheses; a reviewed event swaps the count for the
                // done icon.
                if (event.eventReview?.hasCurrentUserReviewed(currentUserId) != true) {
                    binding.tvEventRatingCount.visibility = View.VISIBLE
                    binding.ivEventRatingDone.visibility = View.GONE
                    binding.tvEventRatingCount.text =
                        res.getString(R.string.in_parentheses,
                            (event.eventReview?.totalElements ?: 0).toString()
                        )
                } else {
                    binding.tvEventRatingCount.visibility = View.GONE
                    binding.ivEventRatingDone.visibility = View.VISIBLE
                }
            } else visibility = View.GONE
        }

        with(binding.csEventParticipantsHolder) {
            val friendsCount = event.participants?.friends?.size ?: 0
            // Draws friend avatars from the participants' photo URLs into the participants holder.
            showFriendIcons(
                event.participants?.friendsPhotosUrlList,
                root,
                friendsCount
            )
            val participantsCount = event.participants?.friends?.size ?: 0
            // Only counts above three get an overflow label: with 5 friends the label reads the
            // plus string followed by 2.
            if (participantsCount > 3) {
                participantsNumber.visibility = View.VISIBLE
                participantsNumber.setTypeface(participantsNumber.typeface, Typeface.BOLD)
                participantsNumber.setTextColor(ContextCompat.getColor(view.context, R.color.default_text_color))
                participantsNumber.text =
                    view.context.getString(R.string.plus) + (participantsCount - 3)
            } else participantsNumber.visibility = View.GONE
        }

        // With no tickets only the header is drawn, and the row gets no click listener from this
        // method.
        val hasTicket = tickets.isNotEmpty()
        if (hasTicket) {
            val ticket = tickets[0]
            // The order-wide status comes from the ticket list as a whole, while the gift checks
            // below use only the first ticket.
            val eventStatus = tickets.orderStatus()

            // PAID and a null status show no label; REVIEWED reuses the completed text, and every
            // other status uses its own text and background.
            if (eventStatus != null && eventStatus != WalletTicketStatus.PAID) {
                binding.tvWalletEventStatus.visibility = View.VISIBLE
                binding.tvWalletEventStatus.setText(
                    if (eventStatus == WalletTicketStatus.REVIEWED) R.string.lbl_completed
                    else eventStatus.nameStringRes
                )
                binding.tvWalletEventStatus.setBackgroundResource(eventStatus.bgDrawableRes)
            } else binding.tvWalletEventStatus.visibility = View.GONE

            val isGift = ticket.isGift(orderData.boughtById)
            val isGiftReceived = ticket.isGiftReceived(currentUserEmail)
            // A gift that the current user has not received is on hold, which turns off flexible
            // booking.
            val isOnHold = isGift && !isGiftReceived
            // True when at least one ticket is an anytime ticket whose status is PENDING,
            // WAITING_FOR_APPROVAL or APPROVED, and the order is not on hold.
            val hasFlexibleBookingsAvailable =
                tickets.filter {
                    it.anytime && (WalletTicketStatus.findByStatusKey(it.status) == WalletTicketStatus.PENDING ||
                            WalletTicketStatus.findByStatusKey(it.status) == WalletTicketStatus.WAITING_FOR_APPROVAL ||
                            WalletTicketStatus.findByStatusKey(it.status) == WalletTicketStatus.APPROVED)
                }.isNotEmpty() && !isOnHold

            // A tap on the whole row opens event details for a cancelled order and ticket details
            // otherwise; the first flag is true only when the reviewed-events list holds more than
            // one id.
            view.setSafeOnClickListener {
                val action =
                    if (eventStatus == WalletTicketStatus.CANCELED) WalletTicketButtonAction.EVENT_DETAILS
                    else WalletTicketButtonAction.DETAILS
                onOrderEventClicked(
                    orderData,
                    event,
                    tickets,
                    action,
                    currentUserReviewedEvents.size > 1,
                    hasFlexibleBookingsAvailable
                )
            }

            // The sale badge is shown only for a cancelled order on an event with a sale price
            // above zero.
            if (eventStatus == WalletTicketStatus.CANCELED && event.sale > 0.0) {
                binding.ivEventSale.visibility = View.VISIBLE
            } else binding.ivEventSale.visibility = View.GONE

            // A cancelled order swaps the action button for the price and bonus block; the button
            // stays invisible so it keeps its space, and its listener is cleared so a recycled row
            // cannot fire an old action.
            if (eventStatus == WalletTicketStatus.CANCELED) {
                binding.groupPriceBonus.visibility = View.VISIBLE
                with(binding.btnWalletEvent) {
                    visibility = View.INVISIBLE
                    setOnClickListener(null)
                }

                // Bonus value
                binding.tvEventBonusValue.text = res.getString(R.string.bonus_value, "${event.bonus}")

                // From price
                var amount = event.price.toFormattedCurrencyValue()
                // A null event currency falls back to the lei string for the label.
                val currencyRaw = event.currency ?: res.getString(R.string.currency_lei)
                val saleVisible = event.sale > 0.0

                // With a sale the label carries the regular price and currency, and the value
                // shows the sale price in red; without one the label is the plain from text and
                // the value shows the regular price in yellow. For example price 120, sale 90,
                // currency EUR gives a label built from 120 and EUR and a value of the formatted
                // 90 followed by EUR.
                binding.tvEventFromPriceLabel.text =
                    if (saleVisible) res.getString(
                        R.string.events_price_from, amount,
                        currencyRaw
                    )
                    else res.getString(R.string.from_label)

                if (saleVisible) {
                    amount = event.sale.toFormattedCurrencyValue()
                }
                // A null currency appends the fallback currency to the amount; a non-blank
                // currency is appended by the next check.
                if (event.currency?.isBlank() != false) {
                    amount += " $currencyRaw"
                }

                if (event.currency?.isBlank() == false) {
                    amount += " ${event.currency}"
                }
                binding.tvEventFromPriceValue.text = amount
                with(binding.tvEventFromPriceValue) {
                    setTextColor(
                        ContextCompat.getColor(
                            context,
                            if (saleVisible) R.color.app_red_dark
                            else R.color.app_yellow
                        )
                    )
                }
            } else {
                binding.groupPriceBonus.visibility = View.GONE
                binding.btnWalletEvent.visibility = View.VISIBLE

                // The branch chosen here both styles the button and yields the action its click
                // listener will carry.
                val action =
                    if (hasFlexibleBookingsAvailable) {
                        // A white chat button is shown for any flexible-booking order; PAYMENT,
                        // PENDING and WAITING_FOR_APPROVAL add a count to its text.
                        if (eventStatus == WalletTicketStatus.PAYMENT ||
                            eventStatus == WalletTicketStatus.PENDING ||
                            eventStatus == WalletTicketStatus.WAITING_FOR_APPROVAL
                        ) {
                            binding.btnWalletEvent.setBackgroundResource(R.drawable.button_white_rounded_12)
                            binding.btnWalletEvent.setTextColor(ContextCompat.getColor(view.context, R.color.black))
                            binding.btnWalletEvent.setCompoundDrawablesWithIntrinsicBounds(
                                0, 0, R.drawable.ic_speech_bubble, 0
                            )

                            // Only tickets that are neither COMPLETED nor REVIEWED are counted:
                            // three tickets with one completed give a count of 2.
                            val activeTickets = tickets.filter { t ->
                                t.status != WalletTicketStatus.COMPLETED.statusKey &&
                                        t.status != WalletTicketStatus.REVIEWED.statusKey
                            }
                            binding.btnWalletEvent.text = view.resources?.getString(R.string.lbl_book_now_count, activeTickets.size.toString())
                            WalletTicketButtonAction.CHAT
                        } else {
                            binding.btnWalletEvent.setBackgroundResource(R.drawable.button_white_rounded_12)
                            binding.btnWalletEvent.setTextColor(ContextCompat.getColor(view.context, R.color.black))
                            binding.btnWalletEvent.setCompoundDrawablesWithIntrinsicBounds(
                                0, 0, R.drawable.ic_speech_bubble, 0
                            )
                            binding.btnWalletEvent.text =
                                view.resources?.getString(R.string.lbl_book_now)
                            WalletTicketButtonAction.CHAT
                        }
                    } else {
                        // The orange review button needs a COMPLETED order, an event rating of
                        // exactly zero, and the event id present in the reviewed-events list;
                        // every other case gets the details button.
                        if (eventStatus == WalletTicketStatus.COMPLETED &&
                            event.rating == 0 &&
                            currentUserReviewedEvents.contains(event.id)
                        ) {
                            with(binding.btnWalletEvent) {
                                setBackgroundResource(R.drawable.button_orange_rounded_12)
                                setTextColor(ContextCompat.getColor(view.context, R.color.white))
                                setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_arrow, 0)

                                text = view.resources?.getString(R.string.review_and_earn)
                            }
                            WalletTicketButtonAction.REVIEW
                        }
                        else {
                            setupDetailsButton(tickets)
                        }
                    }
                // The button listener receives the full reviewed-events list, while the row
                // listener above gets only a boolean derived from its size.
                binding.btnWalletEvent.setOnClickListener(
                    WalletEventClickListener(
                        this,
                        orderData,
                        event,
                        tickets,
                        action,
                        currentUserReviewedEvents,
                        hasFlexibleBookingsAvailable
                    )
                )
            }

            val current = System.currentTimeMillis()
            // The countdown is shown only for a set start date that is still in the future and an
            // order that is not cancelled.
            if (event.startDate > 0L && current < event.startDate && eventStatus != WalletTicketStatus.CANCELED) {
                binding.groupTimeRemaining.visibility = View.VISIBLE
                // A single event in the list gets the highlighted background and margins;
                // otherwise only the vertical margins are set.
                if (totalEvents == 1) {
                    applyHighlightedMargins(layout)
                } else {
                    setVerticalMargins(isFirstWalletEvent)
                }
                if (isFirstWalletEvent) {
                    // The separator under the countdown appears only on the first event and only
                    // when the order has more than one instalment.
                    binding.vTimeRemainingBottomSeparator.visibility = if (
                        orderData.rates?.rates?.size ?: 0 > 1
                    ) View.VISIBLE else View.GONE
                }

                // Days, hours and minutes are shown: the period counts in days at most, so an event
                // months away shows all its days.
                val remainingTime = Period(current, event.startDate, PeriodType.dayTime())
                // Each unit label switches to its singular string only when the value is exactly
                // 1.
                binding.tvTimeRemainingDaysLabel.setText(
                    if (remainingTime.days == 1) R.string.favorites_remaining_time_day else R.string.favorites_remaining_time_days
                )
                binding.tvTimeRemainingDaysValue.text = remainingTime.days.toString()
                binding.tvTimeRemainingHoursLabel.setText(
                    if (remainingTime.hours == 1) R.string.favorites_remaining_time_hour else R.string.favorites_remaining_time_hours
                )
                binding.tvTimeRemainingHoursValue.text = remainingTime.hours.toString()
                binding.tvTimeRemainingMinutesLabel.setText(
                    if (remainingTime.minutes == 1) R.string.favorites_remaining_time_minute else R.string.favorites_remaining_time_minutes
                )
                binding.tvTimeRemainingMinutesValue.text = remainingTime.minutes.toString()
            } else binding.groupTimeRemaining.visibility = View.GONE

            val rates = orderData.rates
            // The instalment summary is shown only on the first event, for an order with more than
            // one rate that is not cancelled; it calls applyHighlightedMargins even when there are
            // several events, overriding the margins set above.
            if (rates != null &&
                rates.rates.size > 1 &&
                isFirstWalletEvent &&
                eventStatus != WalletTicketStatus.CANCELED
            ) {
                binding.groupRates.visibility = View.VISIBLE
                applyHighlightedMargins(layout)

                // Paid and unpaid rates together cover every rate: rates of 100 and 50 paid and
                // 150 unpaid give paid 150, left 150 and full price 300, each followed by the rate
                // currency or nothing.
                val paid = rates.rates.filter { r -> r.wasPaid }
                val unpaid = rates.rates.filter { r -> !r.wasPaid }

                binding.vRatesBar.populateRates(view.context, paid.size, unpaid.size)
                binding.tvPaidValue.text = "${paid.sumOf { p -> p.price }.toFormattedCurrencyValue()} " +
                        (rates.currency ?: "")
                binding.tvLeftValue.text =
                    "${unpaid.sumOf { p -> p.price }.toFormattedCurrencyValue()} " +
                            (rates.currency ?: "")
                binding.tvFeeValue.text = "${rates.fee.toFormattedCurrencyValue()} " +
                        (rates.currency ?: "")
                binding.tvFullPriceValue.text =
                    "${rates.rates.sumOf { r -> r.price }.toFormattedCurrencyValue()} " +
                            (rates.currency ?: "")
            } else {
                binding.groupRates.visibility = View.GONE
                // This call overwrites any margins the countdown section set, so for several
                // events the final margins come from here.
                if (totalEvents > 1) {
                    setVerticalMargins(isFirstWalletEvent)
                }
            }

            // The gift strip uses the first ticket's gift flags; spacing follows the same
            // single-event versus multi-event rule as the countdown.
            if (isGift) {
                binding.groupGift.visibility = View.VISIBLE

                if (totalEvents == 1) {
                    applyHighlightedMargins(layout)
                } else {
                    setVerticalMargins(isFirstWalletEvent)
                }

                with(binding) {
                    val imageFrom = ivGiftLeftIcon
                    val imageTo = ivGiftRightIcon
                    // A received gift shows the buyer's photo and name; a sent gift shows the
                    // recipient from the first ticket. Either way the pair is the person's name
                    // and the event name, and null values become empty strings.
                    val (name, place) = if (isGiftReceived) {
                        // Sender's photo on the left, gift icon on the right
                        imageFrom.elevation = 0F
                        // The signed URL is looked up in the in-memory photo cache by the medium
                        // photo key; a missing key or cache entry yields an empty URL.
                        ContactImageLoader.loadContactImage(
                            imageFrom,
                            PhotoKeyMemoryCache.urlCache[orderData.boughtByPhotoKey?.mediumPhotoKey]?.signedUrl ?: ""
                        )

                        // Elevation lifts the gift icon above the photo on whichever side it sits.
                        imageTo.elevation = 10F
                        imageTo.setImageResource(R.drawable.sent_from)

                        // Setup gift text from orderData
                        Pair(orderData.boughtBy ?: "", event.name ?: "")
                    } else {
                        // Gift icon on the left, recipient's photo on the right
                        imageFrom.elevation = 10F
                        imageFrom.setImageResource(R.drawable.sent_from)

                        imageTo.elevation = 0F
                        ContactImageLoader.loadContactImage(
                            imageTo,
                            PhotoKeyMemoryCache.urlCache[ticket.boughtForPhotoKey?.mediumPhotoKey]?.signedUrl ?: ""
                        )

                        // Setup gift text from ticket
                        Pair(ticket.boughtFor ?: "", event.name ?: "")
                    }
                    // The received and sent texts each take the name and then the event name, and
                    // both get colored by formatHighlightedText.
                    binding.tvGiftText.text =
                        formatHighlightedText(
                            view.context,
                            if (isGiftReceived) R.string.gift_received else R.string.gift_sent,
                            name,
                            place
                        )

                    // The purchase time is printed as a long date, with the month spelled out in
                    // full.
                    val giftDate = orderData.purchaseTime
                    val giftDateFormat = DateTimeFormat.forPattern("d MMMM yyyy")
                    binding.tvGiftDate.text = giftDateFormat.print(giftDate)
                }
            } else binding.groupGift.visibility = View.GONE
        } else {
            // Hides every section that depends on tickets; the price and bonus block and the sale
            // badge are left as they are.
            binding.tvWalletEventStatus.visibility = View.GONE
            binding.btnWalletEvent.visibility = View.GONE
            binding.groupTimeRemaining.visibility = View.GONE
            binding.groupRates.visibility = View.GONE
            binding.groupGift.visibility = View.GONE
        }
    }

    /**
     * Gives the button the details styling and a ticket count: one ticket uses the singular string
     * with a literal 1, and any other size uses the plural string with that size. Always returns
     * DETAILS.
     */
    fun setupDetailsButton(tickets: List<EventTicket>): WalletTicketButtonAction {
        with(binding.btnWalletEvent) {
            setBackgroundResource(R.drawable.button_white_op_20_rounded_12)
            setTextColor(ContextCompat.getColor(binding.root.context, R.color.app_yellow))
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_arrow, 0)

            val ticketsCount = tickets.size
            val ticketsNumber = tickets.size.toString()
            text = if (ticketsCount == 1)
                binding.root.resources.getString(R.string.road_map_activity_number_ticket, "1")
            else binding.root.resources.getString(R.string.road_map_activity_number_tickets, ticketsNumber)
        }
        return WalletTicketButtonAction.DETAILS
    }

    /**
     * Sets the highlight background on the parent layout and an equal top and bottom margin from
     * margin_4 on the row root; the cast needs the root to sit in a LinearLayout.
     */
    fun applyHighlightedMargins(layout: LinearLayout) {
        layout.setBackgroundResource(R.drawable.shape_rounded_28_primary_dark_50_op)
        val margin = binding.root.resources.getDimension(R.dimen.margin_4).toInt()
        with(binding.root) {
            val params = layoutParams as LinearLayout.LayoutParams
            params.setMargins(
                0,
                margin,
                0,
                margin
            )
            // The params are assigned back so the view requests a new layout with the changed
            // margins.
            layoutParams = params
        }
    }

    /**
     * Every row gets a margin_4 top margin; only the first event also gets a bottom margin of the
     * same size, and the others get none.
     */
    fun setVerticalMargins(isFirstWalletEvent: Boolean) {
        val top = binding.root.resources.getDimension(R.dimen.margin_4).toInt()
        val bottom =
            if (isFirstWalletEvent) binding.root.resources.getDimension(R.dimen.margin_4)
                .toInt() else 0
        with(binding.root) {
            val params = layoutParams as LinearLayout.LayoutParams
            params.setMargins(
                0,
                top,
                0,
                bottom
            )
            layoutParams = params
        }
    }

    companion object {
        /**
         * Formats the string with the name and event arguments, then colors the first
         * case-sensitive match of the name pink and the first match of the event yellow.
         */
        fun formatHighlightedText(
            context: Context,
            @StringRes stringRes: Int,
            argName: String,
            argEvent: String
        ): SpannableString {
            val fullText = context.resources.getString(stringRes, argName, argEvent)
            val formatted = fullText
            val spannableString = SpannableString(formatted)

            // Because the search runs over the whole formatted text, a name that also appears
            // earlier in the template text would have that earlier spot colored instead.
            val nameStartIndex = spannableString.indexOf(argName, 0, false)
            if (nameStartIndex > -1) {
                spannableString.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.button_pink)),
                    nameStartIndex,
                    nameStartIndex + argName.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // The event search also starts at index 0, so an event name that contains the person's
            // name is still found on its own.
            val eventStartIndex = spannableString.indexOf(argEvent, 0, false)
            if (eventStartIndex > -1) {
                spannableString.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_yellow)),
                    eventStartIndex,
                    eventStartIndex + argEvent.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            return spannableString
        }
    }
}
