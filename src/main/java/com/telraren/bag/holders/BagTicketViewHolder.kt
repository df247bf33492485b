/*
 * Binds one bag entry, a group of tickets of the same package, into an event ticket card in a
 * RecyclerView list. bind takes the first ticket for the shared name, images, dates and package
 * type, and totals price and coins across the whole group. It keeps one user row per ticket,
 * inflating or trimming rows so userBindings matches the container's children. The earliest
 * positive expiry time drives a countdown that calls updateExpiresIn every second through
 * ExpiryTimer. User actions go to the constructor callbacks along with the bound item and a ticket
 * index.
 */
package com.telraren.bag.holders

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.CheckoutTicketUserBinding
import app.ui.binding.EventTicketBinding

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.telraren.R
import com.telraren.bag.BagState
import com.telraren.events.model.EventTicket
import com.telraren.extensions.setSafeOnClickListener
import com.telraren.models.parsing.ticket.PackageType

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.abs

import org.joda.time.Duration
import org.joda.time.Period
import org.joda.time.format.PeriodFormatterBuilder

import dates.TicketDateFormat
import country.CountryUtils

class BagTicketViewHolder(
    private val binding: EventTicketBinding,
    private val onTicketClick: (EventTicket) -> Unit,
    private val onChangeUser: (item: BagState.BagTickets, index: Int) -> Unit,
    internal val onRemoveUser: (item: BagState.BagTickets, index: Int) -> Unit,
    internal val onTogglePackage: (item: BagState.BagTickets, expand: Boolean) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Ticks every 1000 ms for the given number of milliseconds. onFinish writes zero explicitly,
     * because the last tick can still carry a value above zero.
     */
    internal class ExpiryTimer(time: Long, private val holder: BagTicketViewHolder) : CountDownTimer(time, 1000) {
        override fun onTick(millisUntilExpiry: Long) {
            holder.updateExpiresIn(millisUntilExpiry)
        }

        override fun onFinish() {
            holder.updateExpiresIn(0)
        }
    }

    /**
     * Kept so that the next bind can cancel it. It stays null until some bind finds more than one
     * second left.
     */
    internal var timer: ExpiryTimer? = null

    /**
     * Ordered like the container's children and like the indices of item.tickets. The add and
     * remove loop in bind keeps all three counts equal.
     */
    private val userBindings = ArrayList<CheckoutTicketUserBinding>()

    fun bind(item: BagState.BagTickets) {
        val tickets = item.tickets
        // An empty group returns at once, so the views keep whatever the previous binding put
        // there.
        val ticket = tickets.firstOrNull() ?: return

        // Stops the previous item's countdown so its ticks cannot overwrite this card's expiry
        // text.
        timer?.cancel()

        // A zero or negative expireTime counts as no expiry, and the smallest positive value wins.
        // For example, [0, 5000, 3000] gives 3000. If every value is zero, the result is 0L and
        // the expiry strip is hidden.
        val expiryTime = tickets
            .filter { ticket -> ticket.expireTime > 0 }
            .minByOrNull { ticket -> ticket.expireTime }
            ?.expireTime
            ?: 0L

        if (expiryTime > 0) {
            binding.eventTicketContainer.setBackgroundResource(R.drawable.shape_rounded_left_bottom_12_primary_dark_50_op)
            binding.eventTicketExpiresInContainer.isVisible = true
            // expireTime is compared with currentTimeMillis, so it is an absolute time in
            // milliseconds. An expiry 10 000 ms ahead gives 10000 here.
            val expiresIn = expiryTime - System.currentTimeMillis()
            // A countdown starts only when more than a second remains. Otherwise the text is set
            // to zero once and no timer runs.
            if (expiresIn > 1000) {
                updateExpiresIn(expiresIn)
                timer = ExpiryTimer(expiresIn, this).also { timer ->
                    timer.start()
                }
            } else {
                updateExpiresIn(0)
            }
        } else {
            binding.eventTicketContainer.setBackgroundResource(R.drawable.shape_rounded_12_primary_dark_50_op)
            binding.eventTicketExpiresInContainer.isVisible = false
        }

        binding.eventTicketNameTop.text = ticket.name
        binding.eventTicketName.text = ticket.name

        binding.eventNameTop.text = ticket.eventName
        binding.eventName.text = ticket.eventName

        binding.eventTicketDescription.text = ticket.description
        // lineCount is only known after layout, so the check runs in a posted runnable.
        binding.eventTicketDescription.post {
            if (binding.eventTicketDescription.lineCount > 2) {
                binding.readMoreButton.isVisible = true
            }
        }

        binding.readMoreButton.setSafeOnClickListener { onTicketClick(ticket) }

        Glide.with(itemView)
            .load(ticket.event?.mainExperience?.png)
            .placeholder(R.drawable.ic_experience_placeholder)
            .error(R.drawable.ic_experience_placeholder)
            .into(binding.eventExperienceTypeIcon)

        Glide.with(itemView)
            .load(ticket.event?.photoUrl?.mediumPhotoUrl)
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCorners(itemView.resources.getDimension(R.dimen.margin_12).toInt())
                )
            )
            .error(R.drawable.ic_event_item_image_placeholder)
            .placeholder(R.drawable.ic_event_item_image_placeholder)
            .into(binding.eventPictureIcon)

        // For anytime tickets, all three date fields show the same agree label. Otherwise
        // ticket.date is read as epoch milliseconds.
        binding.eventTicketDateTop.text = if (ticket.anytime) {
            itemView.resources.getString(R.string.to_agree_label)
        } else {
            val date = Date(ticket.date)
            SimpleDateFormat("dd-MM-yy / HH:mm", Locale.getDefault()).format(date)
        }

        binding.eventTicketTime.text = if (ticket.anytime) {
            itemView.resources.getString(R.string.to_agree_label)
        } else {
            TicketDateFormat.formatTime(ticket.date)
        }

        binding.eventTicketDate.text = if (ticket.anytime) {
            itemView.resources.getString(R.string.to_agree_label)
        } else {
            TicketDateFormat.formatDate(ticket.date)
        }

        binding.groupEventTicketBonus.isVisible = ticket.bonus > 0
        // The bonus text is filled in even when its group is hidden.
        binding.eventTicketBonus.text = String.format(itemView.resources.getString(R.string.bonus_value), ticket.bonus)

        // Totals cover every ticket in the group, while the currency and package type come from
        // the first ticket. For example, three tickets priced 10 give 30 before CountryUtils
        // formats it.
        val totalPrice = tickets.sumOf { ticket -> ticket.price }
        val formattedPrice = CountryUtils.formatPrice(totalPrice)
        val totalCoins = tickets.sumOf { ticket -> ticket.coins }

        val binderContext = itemView.context
        // Any other type leaves the price views as an earlier binding set them.
        when (ticket.type) {
            PackageType.PACKAGE_WITH_MONEY -> {
                binding.groupEventTicketPriceCoins.isVisible = false
                binding.eventTicketPricePlusLabel.isVisible = false
                binding.eventTicketPriceValue.text = binderContext.resources.getString(R.string.ticket_price, formattedPrice, ticket.currency)
            }
            PackageType.PACKAGE_WITH_POINTS -> {
                binding.groupEventTicketPriceCoins.isVisible = true
                binding.eventTicketPricePlusLabel.isVisible = false
                binding.eventTicketPriceCoinsValue.text = totalCoins.toString()
            }
            PackageType.PACKAGE_WITH_MONEY_AND_POINTS -> {
                binding.groupEventTicketPriceCoins.isVisible = true
                binding.eventTicketPricePlusLabel.isVisible = true
                binding.eventTicketPriceValue.text = binderContext.resources.getString(R.string.ticket_price, formattedPrice, ticket.currency)
                binding.eventTicketPriceCoinsValue.text = totalCoins.toString()
            }
            else -> { }
        }

        // Update UI to reflect user information
        val userContainer = binding.eventTicketUserContainer
        // Assumes the container holds only user rows. With 1 child and 3 tickets, diff is -2 and
        // two rows are added. With 4 children and 2 tickets, the last two rows are removed.
        val diff = userContainer.childCount - tickets.size
        if (diff < 0) {
            for (i in 0 until abs(diff)) {
                val ticketUserBinding = CheckoutTicketUserBinding.inflate(LayoutInflater.from(userContainer.context), userContainer)
                userBindings.add(ticketUserBinding)
                val ticketUserParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                // Only rows after the first one in userBindings get the 4-margin top gap.
                if (userBindings.size > 1) {
                    ticketUserParams.topMargin = userContainer.resources.getDimension(R.dimen.margin_4).toInt()
                }
                userContainer.addView(ticketUserBinding.root, ticketUserParams)
            }
        } else if (diff > 0) {
            for (i in 0 until diff) {
                // Rows are removed from the end of both userBindings and the container, keeping
                // the two aligned by index.
                userBindings.removeAt(userBindings.lastIndex)
                userContainer.removeViewAt(userContainer.childCount - 1)
            }
        }

        // Listeners are set again on every bind so they capture the current item and index, never
        // a recycled one.
        userBindings.forEachIndexed { index, ticketBinding ->
            val ticketUser = tickets[index]
            ticketBinding.root.setOnClickListener { onChangeUser(item, index) }
            // A missing or blank name falls back to the placeholder label. The phone line below
            // works the same way.
            val name = ticketUser.buyFor?.name.takeIf { name -> !name.isNullOrBlank() } ?: binderContext.resources.getString(R.string.your_name_label)
            ticketBinding.nameText.text = name
            val phone = ticketUser.buyFor?.phone.takeIf { phone -> !phone.isNullOrBlank() } ?: binderContext.resources.getString(R.string.your_phone_number_label)
            ticketBinding.phoneText.text = phone
            ticketBinding.deleteIcon.setOnClickListener { onRemoveUser(item, index) }
        }

        val maxPackageLimit = ticket.numberOfAvailablePackages
        val closeTopButton = binding.eventTicketAddFriend
        val closeBottomButton = binding.eventTicketAddNewTicket
        // A limit from 0 up to the current ticket count disables both buttons. With 3 tickets, a
        // limit of 3 disables them, while a limit of 4 or -1 enables them. The disabled branch
        // sets no listener; isEnabled false keeps them from receiving clicks.
        if (maxPackageLimit in 0..tickets.size) {
            closeBottomButton.isEnabled = false
            closeBottomButton.alpha = .5f

            closeTopButton.isEnabled = false
            closeTopButton.alpha = .5f
        } else {
            closeBottomButton.isEnabled = true
            closeBottomButton.alpha = 1f
            // One more ticket of this package (not a gift): the bound group, which the add result extends.
            closeBottomButton.setOnClickListener { onTogglePackage(item, false) }

            closeTopButton.isEnabled = true
            closeTopButton.alpha = 1f
            // A ticket of this package sent as a gift.
            closeTopButton.setOnClickListener { onTogglePackage(item, true) }
        }

        // The loading group follows isSelected. Each spinner's requestLayout is posted so it runs
        // after the visibility change has been applied.
        binding.groupEventTicketActionLoading.isVisible = item.isSelected
        if (item.isSelected) {
            binding.eventTicketUsersLoading.post { binding.eventTicketUsersLoading.requestLayout() }
            binding.eventTicketAddNewTicketLoading.post { binding.eventTicketAddNewTicketLoading.requestLayout() }
            binding.eventTicketAddFriendLoading.post { binding.eventTicketAddFriendLoading.requestLayout() }
        }

        // isConfirmed is used here as the details-expanded flag. The click handler changes it on
        // the item itself, so the state survives a rebind of the same object.
        binding.groupTicketDetails.isVisible = item.isConfirmed
        // The arrow shows or hides the ticket's details; it adds nothing.
        binding.dropDownIcon.setOnClickListener {
            item.isConfirmed = !item.isConfirmed
            binding.groupTicketDetails.isVisible = item.isConfirmed
        }
    }

    /**
     * Called from bind and from the timer's callbacks. The formatter prints hours, then minutes
     * and seconds padded to two digits. For example, 3 725 000 ms prints as 1:02:05.
     */
    fun updateExpiresIn(expiresIn: Long) {
        val resources = binding.root.resources
        val duration = if (expiresIn == 0L) Duration.ZERO else Duration(expiresIn)
        val periodFormatter = PeriodFormatterBuilder()
            .appendHours()
            .appendSeparator(":")
            .printZeroAlways()
            .minimumPrintedDigits(2)
            .appendMinutes()
            .appendSeparator(":")
            .printZeroAlways()
            .minimumPrintedDigits(2)
            .appendSeconds()
            .toFormatter()
        // Leftover milliseconds are not printed, so 5 999 ms shows as 5 seconds.
        val period = Period(duration.millis)
        val expiresDuration = periodFormatter.print(period)
        val textValue = resources.getString(R.string.lbl_expires_in, expiresDuration)
        // The formatted label is parsed as legacy-mode HTML, so markup in the lbl_expires_in
        // resource renders as styled text.
        binding.eventTicketExpiresIn.text = HtmlCompat.fromHtml(textValue, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
