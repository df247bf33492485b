/*
 * Fills a wallet event card from an Event: experience icon, date or experience name, name, a
 * comma-joined location line, price and sale labels, photo, rating, friend avatars, a
 * bought-tickets summary and one inflated row per ticket package. Each bind resets or recomputes
 * view visibility, because RecyclerView reuses holders across events. Ticket rows are rebuilt from
 * scratch in ticketsContainer on every bind, and the view-event button reports the event id
 * through onEventClick.
 */
package com.telraren.wallet.tickets.holders

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.binding.WalletDetailsEventBinding
import com.bumptech.glide.Glide
import com.telraren.R
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.events.model.Event
import com.telraren.extensions.setSafeOnClickListener
import com.telraren.extensions.showFriendIcons
import app.util.formatNumber as toDisplayFormat
import com.bumptech.glide.load.MultiTransformation
import org.joda.time.format.DateTimeFormat
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class WalletDetailsEventViewHolder(
    private val binding: WalletDetailsEventBinding,
    private val onEventClick: (Long) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Read once when the holder is created and reused on every bind to check whether the current
     * user has already reviewed the event.
     */
    private val userId: String = SecurePrefsDataSource.getUserName();

    fun bind(event: Event) {
        Glide.with(itemView)
            .load(event.mainExperience?.png)
            .error(R.drawable.ic_experience_placeholder)
            .placeholder(R.drawable.ic_experience_placeholder)
            .into(binding.experienceIcon)

        // A positive startDate counts as set and is printed with the Joda pattern in upper case;
        // otherwise the main experience name is shown without caps, and it may be null.
        val withDate = event.startDate > 0
        binding.dateText.setAllCaps(withDate)
        binding.dateText.text = when (withDate) {
            true -> DateTimeFormat.forPattern("d MMM yyyy").print(event.startDate)
            else -> event.mainExperience?.name
        }

        binding.nameText.text = event.name
        // Joins city, address and country with commas, skipping null or blank parts; for example
        // city A, a blank address and country C give "A, C", and an address B alone gives "B".
        var cityLine = event.city ?: ""

        event.address?.takeIf { it.isNotBlank() }?.let { address ->
            cityLine = (if (cityLine.isNotBlank()) "$cityLine, " else cityLine) + address
        }

        event.country?.name?.takeIf { it.isNotBlank() }?.let { country ->
            cityLine = (if (cityLine.isNotBlank()) "$cityLine, " else cityLine) + country
        }

        // The text is assigned only when there is something to show, so a hidden view may keep a
        // previous event's text.
        binding.tvEventLocation.setVisibility(if (cityLine.isNotBlank()) View.VISIBLE else View.GONE)

        if (cityLine.isNotBlank()) {
            binding.tvEventLocation.text = cityLine
        }

        binding.bonusText.text = itemView.resources.getString(R.string.bonus_value, event.bonus.toString())
        val price = event.price.toDisplayFormat()
        val currency = event.currency.orEmpty()
        // With a sale, the price label shows the formatted regular price and currency through
        // events_price_from; without one, it shows only the from_label string.
        val displayText =
            if (event.sale > 0) itemView.resources.getString(R.string.events_price_from, price, currency)
            else itemView.resources.getString(R.string.from_label)

        binding.priceText.text = displayText

        // The highlighted amount is the sale price when there is one and the regular price
        // otherwise, with the currency appended only if it is non-blank; the colour is dark red
        // for sales and yellow otherwise.
        val sale = if (event.sale > 0) event.sale.toDisplayFormat() else price
        val saleLabel = when {
            event.currency.isNullOrBlank() -> sale
            else -> {
                sale + " " + event.currency
            }
        }
        binding.saleText.text = saleLabel
        binding.saleText.setTextColor(
            ContextCompat.getColor(
                itemView.context,
                if (event.sale > 0) R.color.app_red_dark else R.color.app_yellow
            )
        )
        binding.ivEventSale.setVisibility(if (event.sale > 0) View.VISIBLE else View.GONE)

        Glide.with(itemView)
            .load(event.photoUrl?.mediumPhotoUrl)
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(itemView.resources.getDimension(R.dimen.margin_25).toInt())))
            .placeholder(R.drawable.ic_event_item_image_placeholder)
            .error(R.drawable.ic_event_item_image_placeholder)
            .into(binding.pictureImage)

        binding.ivEventPictureGradient.setVisibility(View.VISIBLE)

        // A missing review counts as zero, which hides the whole rating block and skips the count
        // and tick logic.
        val reviewScore = event.eventReview?.reviewScore ?: 0.0

        binding.llEventRatingContainer.setVisibility(if (reviewScore > 0) View.VISIBLE else View.GONE)

        if (reviewScore > 0) {
            val reviewDisplayText = reviewScore.toDisplayFormat()
            binding.ratingText.text = reviewDisplayText
            val isCurrentUserReviewed = event.eventReview?.hasCurrentUserReviewed(userId) == true

            // A user who has already reviewed sees a done icon instead of the review count; the
            // count is shown in parentheses and defaults to 0 when totalElements is null.
            when {
                isCurrentUserReviewed -> {
                    binding.tvEventRatingCount.setVisibility(View.GONE)
                    binding.ivEventRatingDone.setVisibility(View.VISIBLE)
                }

                else -> {
                    binding.tvEventRatingCount.setVisibility(View.VISIBLE)
                    binding.ivEventRatingDone.setVisibility(View.GONE)

                    val reviews = itemView.resources.getString(
                        R.string.in_parentheses,
                        (event.eventReview?.totalElements ?: 0).toString()
                    )
                    binding.tvEventRatingCount.text = reviews
                }
            }
        }
        // Both the avatar strip and the overflow counter use the number of friends, not the number
        // of all participants.
        val friendsCount = event.participants?.friends?.size ?: 0
        val friendsPhotos = event.participants?.friendsPhotosUrlList
        showFriendIcons(friendsPhotos, binding.csEventParticipantsHolder.root, friendsCount)

        val totalParticipants = event.participants?.friends?.size ?: 0
        binding.csEventParticipantsHolder.participantsNumber.setVisibility(if (totalParticipants > 3) View.VISIBLE else View.GONE)
        // Above three friends, the counter shows the plus string followed by the excess, so five
        // friends show it followed by 2; the typeface is set to bold again on each bind.
        if (totalParticipants > 3) {
            binding.csEventParticipantsHolder.participantsNumber.setTypeface(
                binding.csEventParticipantsHolder.participantsNumber.getTypeface(),
                Typeface.BOLD
            )
            val color = ContextCompat.getColor(itemView.context, R.color.default_text_color)
            binding.csEventParticipantsHolder.participantsNumber.setTextColor(color)
            binding.csEventParticipantsHolder.participantsNumber.text = (itemView.context.getString(R.string.plus) + (totalParticipants - 3))
        }

        val ticketsCount = event.packages?.size ?: 0

        binding.tvEventTicketsBought.setVisibility(if (ticketsCount > 0) View.VISIBLE else View.GONE)
        // One package picks the singular string and more than one pick the plural; that phrase is
        // then embedded in the full sentence.
        if (ticketsCount > 0) {
            val boughtTicketsPreText =
                itemView.context.resources.getString(
                    if (ticketsCount == 1) R.string.road_map_activity_number_ticket else R.string.road_map_activity_number_tickets,
                    ticketsCount.toString()
                )

            val boughtTicketsText = itemView.context.resources.getString(
                R.string.lbl_bought_x_tickets_for_event,
                boughtTicketsPreText
            )
            val spannableString = SpannableString(String.format(boughtTicketsText))
            // The embedded phrase is located in the final text and coloured yellow; if it cannot
            // be found, indexOf returns -1 and the sentence stays uncoloured.
            val start = spannableString.indexOf(boughtTicketsPreText)

            if (start > -1) {
                spannableString.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.app_yellow
                        )
                    ), start, start + boughtTicketsPreText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            binding.tvEventTicketsBought.text = spannableString
        }

        val packages = event.packages
        // Clearing first keeps rows from an event bound earlier from piling up in a reused holder.
        binding.ticketsContainer.removeAllViews()

        packages?.forEachIndexed { index, ticket ->
            val view = LayoutInflater.from(itemView.context)
                .inflate(R.layout.list_item_wallet_event_card_details_ticket, binding.ticketsContainer, false)
            // Resolves the ticket row's child views, failing with the id of the first one missing
            var missingId = R.id.tv_ticket_bought_for
            val tvTicketBoughtFor = ViewBindings.findChildViewById<TextView>(view, R.id.tv_ticket_bought_for)
            if (tvTicketBoughtFor != null) {
                missingId = R.id.tv_ticket_name
                val tvTicketName = ViewBindings.findChildViewById<TextView>(view, R.id.tv_ticket_name)
                if (tvTicketName != null) {
                    missingId = R.id.tv_ticket_top_divider
                    val tvTicketTopDivider = ViewBindings.findChildViewById<View>(view, R.id.tv_ticket_top_divider)
                    if (tvTicketTopDivider != null) {
                        val row = view as LinearLayout
                        // The top divider is hidden on the first row, so dividers only separate
                        // consecutive tickets.
                        tvTicketTopDivider.visibility = if (index > 0) View.VISIBLE else View.GONE
                        tvTicketName.text = ticket.name
                        tvTicketBoughtFor.text = ticket.boughtFor
                        binding.ticketsContainer.addView(row)
                        // Leaves this ticket's lambda once the row is added, so the throw below
                        // runs only when a child view lookup failed.
                        return@forEachIndexed
                    }
                }
            }
            // The exception leaves bind, so the remaining tickets and the button listener below
            // are not set up.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        // The listener is replaced on each bind, so it always reports the id of the event bound
        // last.
        binding.btnViewEvent.setSafeOnClickListener {
            onEventClick(event.id)
        }
    }

    companion object {
        const val TYPE_EVENT: Int = 0
    }

}
