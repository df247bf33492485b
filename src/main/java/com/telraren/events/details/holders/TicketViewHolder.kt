/*
 * Renders one ticket package row in the event details list: name, event, description, date or an
 * agreed-time label, bonus, favorite state, payment-type styling, media gallery, remaining stock,
 * and the quantity and buy controls. The holder changes no data of its own except the quantity and
 * add-to-bag state. Every user action goes out through a constructor callback with the ticket or
 * list item and its list position. Factory.create inflates the layout and passes the callbacks in,
 * init sets up the horizontal gallery once per holder, and bind runs for each row and ends by
 * calling bindBuyAndCoinsItems. That method reads and changes the shared TicketListItem
 * (ticketsCount, addToBagState) and calls itself again when the quantity changes, so the item
 * carries that state between binds.
 */
package com.telraren.events.details.holders

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telraren.R
import com.telraren.events.details.AddToBagState
import com.telraren.events.details.EventDetailsListItem
import com.telraren.events.details.adapters.GalleryMode
import com.telraren.events.model.EventTicket
import com.telraren.events.model.Media
import com.telraren.events.model.toEventGalleryList
import com.telraren.extensions.setSafeOnClickListener
import com.telraren.models.parsing.ticket.PackageType
import app.ui.binding.EventTicketsBinding
import dates.TicketDateFormat
import app.ui.decoration.SpacingItemDecoration
import app.events.ui2.GalleryMediaAdapter
import app.country.CountryUtils
import app.util.TextLayoutUtil
import views.BackgroundOutlineProvider

/**
 * The callbacks are kept as properties so the click lambdas created in bind can reach them, while
 * onVideoPlayClicked is only handed on to the gallery adapter.
 */
class TicketViewHolder(
    val binding: EventTicketsBinding,
    val onReadMoreDescription: (ticket: EventTicket) -> Unit,
    val onPackageFavoriteStatusChanged: (ticket: EventTicket, ticketIndex: Int, isInFavorite: Boolean) -> Unit,
    val onSendAGiftClicked: (item: EventDetailsListItem.TicketListItem, ticketIndex: Int) -> Unit,
    val onAddToBagClicked: (item: EventDetailsListItem.TicketListItem, ticketIndex: Int) -> Unit,
    val onBuyNowClicked: (item: EventDetailsListItem.TicketListItem, ticketIndex: Int) -> Unit,
    val onGetCoinsClicked: (ticket: EventTicket) -> Unit,
    val onMediaClicked: (initialIndex: Int, media: Media) -> Unit,
    onVideoPlayClicked: (videoUrl: String) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Created once per holder and reused by every bind, which replaces its item click handler and
     * its list whenever the ticket has images or videos.
     */
    val galleryAdapter: GalleryMediaAdapter = GalleryMediaAdapter(
        GalleryMode.TICKET_MEDIA,
        onVideoPlayClicked
    )

    companion object {
        const val DEFAULT_VALUE = 0

        // Shows the "read more" button only when the description is cut off
        private fun TicketViewHolder.updateReadMore(ticket: EventTicket) {
            // Compares the laid-out line count with maxLines, so the text view must already be
            // laid out with the new description; bind calls this through post for that reason.
            binding.ticket.groupFive.isVisible =
                TextLayoutUtil.countLines(binding.ticket.textSeven) > binding.ticket.textSeven.maxLines
            // The listener captures the ticket passed in, so each bind replaces it with one for
            // the ticket now shown.
            binding.ticket.titleText.setSafeOnClickListener { onReadMoreDescription.invoke(ticket) }
        }
    }

    init {
        // Layout manager, spacing and adapter are set here rather than in bind, because
        // addItemDecoration adds one more decoration on every call and repeated binds would stack
        // spacing.
        with(binding.ticket.itemList) {
            layoutManager =
                LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            val inner =
                resources.getDimension(R.dimen.margin_8).toInt()
            val top =
                resources.getDimension(R.dimen.margin_6).toInt()
            val end =
                resources.getDimension(R.dimen.margin_16).toInt()
            // The spacing values come from the margin_6, margin_8 and margin_16 dimensions, turned
            // into whole pixels by toInt, which drops the fraction.
            addItemDecoration(SpacingItemDecoration(top, inner, top, 0, end))
            adapter = galleryAdapter
        }
    }

    fun bind(item: EventDetailsListItem.TicketListItem, listPosition: Int) {
        val isFirst = item.firstTicket
        // Only the first ticket gets the gradient background and the section header, so the header
        // appears once above the group and later rows stay transparent.
        itemView.setBackgroundResource(
            if (isFirst) {
                R.drawable.shape_gradient_top_30_percent
            } else {
                R.color.transparent
            }
        )
        binding.tvEventTicketsHeader.isVisible = isFirst
        binding.ticket.run {
            textTen.text = item.ticket.name
            textEight.text = item.ticket.eventName
            textSeven.text = item.ticket.description
            // Deferred with post so the line count is taken after the new description has gone
            // through layout, not from the text this recycled view held before.
            textSeven.post { updateReadMore(item.ticket) }

            // Anytime tickets have no fixed date, so the date field and the time field both show
            // the same agreed label instead of parts of ticket.date.
            textSix.text = if (item.ticket.anytime) {
                itemView.resources.getString(R.string.to_agree_label)
            } else {
                TicketDateFormat.formatDate(item.ticket.date)
            }
            textFifteen.text = if (item.ticket.anytime) {
                itemView.resources.getString(R.string.to_agree_label)
            } else {
                TicketDateFormat.formatTime(item.ticket.date)
            }
            // The bonus group shows only for a positive bonus. Its text is still set when hidden,
            // so bonus 0 leaves a formatted but invisible value.
            groupOne.isVisible = item.ticket.bonus > 0
            textTwo.text =
                itemView.resources.getString(R.string.bonus_value).format(item.ticket.bonus)
            imageTwo.setImageResource(
                if (item.ticket.favorite) {
                    R.drawable.ic_favorite_selected
                } else {
                    R.drawable.ic_favorite_unselected
                }
            )
            // Sends the inverse of the ticket's favorite flag as read at click time, together with
            // the row position. The icon is not changed here and only follows the next bind with
            // updated data.
            imageTwo.setOnClickListener {
                onPackageFavoriteStatusChanged(
                    item.ticket,
                    listPosition,
                    !item.ticket.favorite
                )
            }
            dividerOne.setOutlineProvider(BackgroundOutlineProvider())
            // Formatted once before the type switch because both money branches use it.
            val price = CountryUtils.formatPrice(item.ticket.price)
            with(this@TicketViewHolder.binding) {
                // Each package type sets its own rounded gradient and chooses what is visible.
                // Points only shows the coins group with no money price. Points plus money shows
                // coins, textEleven and the price. Money only shows just the price.
                when (item.ticket.type) {
                    PackageType.PACKAGE_WITH_POINTS -> {
                        dividerOne.background = ContextCompat.getDrawable(
                            root.context, R.drawable.rounded_pink_12_gradient
                        )
                        groupTwo.isVisible = true
                        textThree.text = item.ticket.coins.toString()
                        textEleven.isVisible = false
                        textTwelve.isVisible = false
                    }
                    PackageType.PACKAGE_WITH_MONEY_AND_POINTS -> {
                        dividerOne.background = ContextCompat.getDrawable(
                            root.context,
                            R.drawable.rounded_green_12_gradient
                        )
                        groupTwo.isVisible = true
                        textEleven.isVisible = true
                        textThree.text = item.ticket.coins.toString()
                        textTwelve.isVisible = true
                        // The price text is built from the formatted amount and the lowercased
                        // currency code of the ticket.
                        textTwelve.text = itemView.resources.getString(
                            R.string.ticket_price,
                            price,
                            item.ticket.currency?.lowercase()
                        ).format()
                    }
                    PackageType.PACKAGE_WITH_MONEY -> {
                        dividerOne.background = ContextCompat.getDrawable(
                            root.context,
                            R.drawable.rounded_blue_12_gradient
                        )
                        textTwelve.isVisible = true
                        textTwelve.text = itemView.resources.getString(
                            R.string.ticket_price,
                            price,
                            item.ticket.currency?.lowercase()
                        ).format()
                        groupTwo.isVisible = false
                        textEleven.isVisible = false
                    }
                }
            }
            // The gallery shows only when media exists and has at least one image or video. A null
            // media object and empty or null lists both hide it.
            item.ticket.media?.let { media ->
                if (!media.images.isNullOrEmpty() || !media.videos.isNullOrEmpty()) {
                    itemList.isVisible = true
                    val mediaItems = media.toEventGalleryList()
                    // Replaced on each bind so a tap reports the media of the ticket bound now,
                    // not of one this recycled holder showed earlier.
                    galleryAdapter.onItemClick = { index -> onMediaClicked(index, media) }
                    galleryAdapter.submitList(mediaItems)
                } else {
                    itemList.isVisible = false
                }
            } ?: run { itemList.isVisible = false }
            // Exactly zero available packages shows groupFour. A negative count shows neither
            // groupFour nor the tickets-left group, and a positive count shows only the
            // tickets-left group.
            groupFour.isVisible = item.ticket.numberOfAvailablePackages == 0L
            if (item.ticket.numberOfAvailablePackages > 0L) {
                groupThree.isVisible = true
                // Inside apply, this is the count as an Int, used both to pick the plural form and
                // as its format argument.
                item.ticket.numberOfAvailablePackages.toInt()
                    .apply {
                        val ticketsLeft =
                            itemView.resources.getQuantityString(R.plurals.tickets_left, this, this)
                                .format()
                        val span = SpannableString(ticketsLeft)
                        // Colours the first place where the number's digits appear in the text.
                        // For example, with 12 left the span starts at indexOf("12") and covers 2
                        // characters. If the digits are not found, the text stays uncoloured.
                        val i = span.indexOf(this.toString())
                        if (i > -1) {
                            span.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        itemView.context,
                                        R.color.button_pink
                                    )
                                ),
                                i,
                                i + this.toString().length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        textNine.text = span
                    }
            } else {
                groupThree.isVisible = false
            }
            // Called last so the stepper and action buttons reflect addToBagState and the user's
            // coins for this item.
            bindBuyAndCoinsItems(item, listPosition)
            // Only an explicit false hides the gift action, and null counts as enabled. INVISIBLE
            // keeps its space in the layout so the buttons beside it do not shift.
            if (item.ticket.isSendGiftEnabled == false) {
                this.textThirteen.visibility = View.INVISIBLE
                this.textThirteen.isClickable = false
            } else {
                this.textThirteen.visibility = View.VISIBLE
                this.textThirteen.isClickable = true
            }
        }
    }

    /**
     * Sets the quantity stepper (minus imageThree, count textFour, plus imageFour) and the action
     * buttons from addToBagState, ticketsCount and userCoins. Stepper clicks change
     * item.ticketsCount and call this method again.
     */
    fun bindBuyAndCoinsItems(item: EventDetailsListItem.TicketListItem, position: Int) {
        val event = item.ticket
        var maxTicketsCount = event.numberOfAvailablePackages
        // Sets the cap for the plus button. Negative stock, or stock above PURCHASE_MAX_TICKETS,
        // falls back to PURCHASE_MAX_TICKETS. For example, stock 3 keeps the cap at 3, so plus
        // turns off once ticketsCount reaches 3.
        if (maxTicketsCount < 0 || maxTicketsCount > EventTicket.PURCHASE_MAX_TICKETS) {
            maxTicketsCount = EventTicket.PURCHASE_MAX_TICKETS
        }
        when (item.addToBagState) {
            // While a request runs, the stepper, gift and add-to-bag controls are dimmed and
            // disabled. The buy button is disabled only for the buy-now request. The early return
            // leaves every click listener as it was.
            AddToBagState.IN_PROGRESS, AddToBagState.IN_PROGRESS_BUY_NOW -> {
                binding.ticket.run {
                    textFour.animate()
                        .alpha(0.5f)
                    imageThree.setEnabled(false)
                    imageThree.animate()
                        .alpha(0.5f)
                    imageFour.setEnabled(false)
                    imageFour.animate()
                        .alpha(0.5f)
                    textThirteen.setEnabled(false)
                    textThirteen.animate()
                        .alpha(0.5f)
                    textOne.setEnabled(false)
                    textOne.animate()
                        .alpha(0.5f)
                    if (item.addToBagState == AddToBagState.IN_PROGRESS_BUY_NOW) {
                        primaryButton.setEnabled(false)
                        primaryButton.animate()
                            .alpha(0.5f)
                    }
                }
                return
            }

            // After an add completes, all controls return to full opacity, except that plus stays
            // dimmed when the quantity has already reached the cap.
            AddToBagState.ADDED -> {
                binding.ticket.run {
                    textFour.animate()
                        .alpha(1.0f)
                    imageThree.isEnabled = true
                    imageThree.animate()
                        .alpha(1.0f)
                    if (maxTicketsCount > item.ticketsCount) {
                        imageFour.isEnabled = true
                        imageFour.animate()
                            .alpha(1.0f)
                    } else {
                        imageFour.setEnabled(false)
                        imageFour.animate()
                            .alpha(0.5f)
                    }
                    textThirteen.isEnabled = true
                    textThirteen.animate()
                        .alpha(1.0f)
                    textOne.isEnabled = true
                    textOne.animate()
                        .alpha(1.0f)
                    primaryButton.isEnabled = true
                    primaryButton.animate()
                        .alpha(1.0f)
                }
                // The item goes back to NEUTRAL without being rebound here, so the coin checks and
                // NEUTRAL listeners apply from the next bind.
                item.addToBagState = AddToBagState.NEUTRAL
            }

            AddToBagState.NEUTRAL -> {
                // Total coin cost of the chosen quantity, for example 40 coins × 3 tickets = 120.
                val packagesPrice = event.coins * item.ticketsCount
                // When coins fall short, get-coins replaces buy, and plus, gift and add-to-bag are
                // disabled. Minus is changed only when even one ticket is unaffordable: then it is
                // disabled and the count reads 0. With 100 coins, price 40 and count 3, the check
                // is 100 < 120, minus is left alone and the count shows 3.
                if (item.userCoins < packagesPrice) {
                    binding.ticket.run {
                        primaryButton.isVisible = false
                        secondaryButton.isVisible = true
                        secondaryButton.setOnClickListener {
                            onGetCoinsClicked.invoke(event)
                        }
                        textFour.alpha = 0.5f
                        textFour.text = item.ticketsCount.toString()
                        if (item.userCoins < event.coins) {
                            imageThree.setEnabled(false)
                            imageThree.alpha = 0.5f
                            textFour.text = "0"
                        }
                        imageFour.setEnabled(false)
                        imageFour.alpha = 0.5f
                        textThirteen.setEnabled(false)
                        textThirteen.alpha = 0.5f
                        textOne.setEnabled(false)
                        textOne.alpha = 0.5f
                    }
                } else {
                    // Affordable: the buy button is shown, and every control is enabled with a
                    // fresh click handler bound to this item and position.
                    binding.ticket.run {
                        secondaryButton.isVisible = false
                        primaryButton.isVisible = true
                        primaryButton.setOnClickListener {
                            onBuyNowClicked(item, position)
                        }
                        textFour.setAlpha(1.0f)
                        textFour.text = item.ticketsCount.toString()
                        imageThree.isEnabled = true
                        imageThree.setAlpha(1.0f)
                        imageThree.setOnClickListener {
                            // The count never drops below 1. The change goes into the shared item,
                            // and this section is rebound at once without going through the
                            // adapter.
                            if (item.ticketsCount > 1) {
                                item.ticketsCount--
                                bindBuyAndCoinsItems(item, position)
                            }
                        }
                        if (maxTicketsCount > item.ticketsCount) {
                            imageFour.isEnabled = true
                            imageFour.setAlpha(1.0f)
                        } else {
                            imageFour.setEnabled(false)
                            imageFour.setAlpha(0.5f)
                        }
                        imageFour.setOnClickListener {
                            // Checked again on click against the cap computed in this call. For
                            // example, with cap 3 and count 3 the click does nothing.
                            if (maxTicketsCount > item.ticketsCount) {
                                item.ticketsCount++
                                bindBuyAndCoinsItems(item, position)
                            }
                        }
                        textThirteen.setEnabled(true)
                        textThirteen.setAlpha(1.0f)
                        textThirteen.setSafeOnClickListener {
                            onSendAGiftClicked(
                                item,
                                position
                            )
                        }
                        textOne.setEnabled(true)
                        textOne.setAlpha(1.0f)
                        textOne.setOnClickListener {
                            onAddToBagClicked(item, position)
                        }
                    }
                }
            }
        }
    }


    /**
     * Inflates list_item_details_tickets without attaching it to the parent, since RecyclerView
     * attaches rows itself, and passes every callback to the holder unchanged.
     */
    object Factory {
        fun create(
            parent: ViewGroup,
            onReadMoreDescription: (ticket: EventTicket) -> Unit,
            onPackageFavoriteStatusChanged: (ticket: EventTicket, ticketIndex: Int, isInFavorite: Boolean) -> Unit,
            onSendAGiftClicked: (item: EventDetailsListItem.TicketListItem, ticketIndex: Int) -> Unit,
            onAddToBagClicked: (item: EventDetailsListItem.TicketListItem, ticketIndex: Int) -> Unit,
            onBuyNowClicked: (item: EventDetailsListItem.TicketListItem, ticketIndex: Int) -> Unit,
            onGetCoinsClicked: (ticket: EventTicket) -> Unit,
            onMediaClicked: (initialIndex: Int, media: Media) -> Unit,
            onVideoPlayClicked: (videoUrl: String) -> Unit,
        ): TicketViewHolder {
            val binding =
                EventTicketsBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_item_details_tickets, parent, false),
                )
            return TicketViewHolder(
                binding = binding,
                onReadMoreDescription = onReadMoreDescription,
                onPackageFavoriteStatusChanged = onPackageFavoriteStatusChanged,
                onSendAGiftClicked = onSendAGiftClicked,
                onAddToBagClicked = onAddToBagClicked,
                onBuyNowClicked = onBuyNowClicked,
                onGetCoinsClicked = onGetCoinsClicked,
                onMediaClicked = onMediaClicked,
                onVideoPlayClicked = onVideoPlayClicked,
            )
        }
    }
}
