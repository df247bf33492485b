/*
 * Binds one favourite Event into a card row: the experience icon, the date or experience name, the
 * joined location, bonus and price (with a sale variant), the photo, the favourite toggle, rating,
 * friend avatars and a days/hours/minutes countdown to the start. bind is the only entry point and
 * writes every view from the event each time, so a reused holder gets its state from the latest
 * event. A card click reports only the event id. A favourite click passes the whole event to the
 * optional callback.
 */
package com.telraren.wallet.wishlist.holders

import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telraren.R
import app.chat.ticket.ClickDispatcher
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.events.model.Event
import com.telraren.extensions.setSafeOnClickListener
import com.telraren.extensions.showFriendIcons
import app.ui.binding.FavoriteEventCardItemBinding
import app.util.formatNumber
import com.bumptech.glide.load.MultiTransformation
import org.joda.time.Period
import org.joda.time.PeriodType
import org.joda.time.format.DateTimeFormat
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class FavoriteEventCardViewHolder(private val binding: FavoriteEventCardItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Read once when the holder is created and kept for its lifetime; bind only uses it to ask
     * eventReview whether this user already reviewed the event.
     */
    private val currentUserId = SecurePrefsDataSource.getUserName()

    fun bind(
        event: Event,
        onEventClicked: (eventId: Long) -> Unit,
        onEventFavoriteStatusChanged: ((event: Event) -> Unit)?
    ) {
        itemView.setSafeOnClickListener {
            onEventClicked(event.id)
        }

        val experiencePlaceholder = R.drawable.ic_experience_placeholder

        // The same drawable serves while loading and on error, so an experience with no png still
        // shows an icon.
        Glide.with(itemView).load(event.mainExperience?.png)
            .error(experiencePlaceholder)
            .placeholder(experiencePlaceholder)
            .into(binding.eventLayout.ivEventExperienceType)

        val eventDateTextView = binding.eventLayout.tvEventDate
        // A start date above defaultFlag (0) prints as day number, short month and four-digit year
        // in capitals; otherwise the experience name is shown as given, or nothing if that is null
        // too.
        eventDateTextView.isAllCaps = event.startDate > defaultFlag
        val eventTime = if (event.startDate > defaultFlag) {
            DateTimeFormat.forPattern("d MMM yyyy").print(event.startDate)
        } else {
            event.mainExperience?.name
        }
        eventDateTextView.text = eventTime

        binding.eventLayout.tvEventName.text = event.name

        // Joins city, address and country name with ", ", skipping null or blank parts; e.g. city
        // A, blank address and country C give "A, C".
        var location = event.city ?: ""

        if (!event.address.isNullOrBlank()) {
            location = (if (!location.isNullOrBlank()) (location + ", ") else location) + event.address
        }

        val countryName = event.country?.name
        if (!countryName.isNullOrBlank()) {
            location = (if (!location.isNullOrBlank()) (location + ", ") else location) + countryName
        }

        // The text is only replaced when there is something to show; when location is blank the
        // view is hidden instead, so any text left from an earlier bind stays out of sight.
        if (!location.isNullOrBlank()) {
            binding.eventLayout.tvEventLocation.text = location
        }
        binding.eventLayout.tvEventLocation.visibility = if (location.isNullOrBlank()) View.GONE else View.VISIBLE

        binding.eventLayout.tvEventBonusValue.text =
            itemView.resources.getString(R.string.bonus_value, event.bonus.toString())

        val price = event.price
        val formattedPrice = price.formatNumber()
        val currency = event.currency ?: ""

        // With a sale, the label carries the regular price and currency and the value shows the
        // sale price; e.g. price 100 and sale 80 put 100 in the label and 80 in red in the value.
        // Without one, the label is the plain from_label and the value shows 100 in yellow.
        binding.eventLayout.tvEventFromPriceLabel.text = if (event.sale > 0) {
            itemView.resources.getString(
                R.string.events_price_from,
                formattedPrice,
                currency
            )
        } else {
            itemView.resources.getString(R.string.from_label)
        }

        val salePrice = if (event.sale > 0) event.sale.formatNumber() else formattedPrice
        val salePriceCurrencied = if (event.currency.isNullOrBlank()) {
            salePrice
        } else {
            salePrice + " " + event.currency
        }
        binding.eventLayout.tvEventFromPriceValue.text = salePriceCurrencied
        binding.eventLayout.tvEventFromPriceValue.setTextColor(
            ContextCompat.getColor(
                itemView.context,
                if (event.sale > 0) R.color.app_red_dark else R.color.app_yellow
            )
        )
        binding.eventLayout.vEventCardSaleBorder.visibility = if (event.sale > 0) View.VISIBLE else View.GONE
        binding.eventLayout.ivEventSale.visibility = if (event.sale > 0) View.VISIBLE else View.GONE

        // CenterCrop runs before RoundedCorners, so the corners are cut from the already cropped
        // image, with radius R.dimen.margin_25 in pixels.
        Glide.with(itemView).load(event.photoUrl?.mediumPhotoUrl)
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(itemView.resources.getDimension(R.dimen.margin_25).toInt())))
            .placeholder(R.drawable.ic_event_item_image_placeholder)
            .error(R.drawable.ic_event_item_image_placeholder)
            .into(binding.eventLayout.ivEventPicture)
        binding.eventLayout.ivEventPictureGradient.visibility = View.VISIBLE

        // The icon reflects event.favorite as bound. A click flips event.favorite (the state asked
        // of the server) and reports the event; the icon changes only when the item is bound again.
        val favoriteIconRes = if (event.favorite) {
            R.drawable.ic_favorite_selected
        } else {
            R.drawable.ic_favorite_unselected
        }
        binding.eventLayout.ivEventFavorite.setImageResource(favoriteIconRes)
        // When onEventFavoriteStatusChanged is null, the safe call makes the click do nothing
        // beyond what ClickDispatcher does itself.
        binding.eventLayout.ivEventFavorite.setOnClickListener(ClickDispatcher(event) { onEventFavoriteStatusChanged?.invoke(it) })

        // A missing review counts as a score of 0, which hides the whole rating block; the inner
        // views are only set when the block is visible.
        val totalUserRating = event.eventReview?.reviewScore ?: 0.0
        binding.eventLayout.llEventRatingContainer.visibility =
            if (totalUserRating > 0) View.VISIBLE else View.GONE
        if (totalUserRating > 0) {
            binding.eventLayout.tvEventRating.text = totalUserRating.formatNumber()
            // If the user has reviewed, the done icon replaces the review count. Otherwise the
            // count is totalElements (0 when missing) shown in parentheses.
            if (event.eventReview?.hasCurrentUserReviewed(currentUserId) == true) {
                binding.eventLayout.tvEventRatingCount.visibility = View.GONE
                binding.eventLayout.ivEventRatingDone.visibility = View.VISIBLE
            } else {
                binding.eventLayout.ivEventRatingDone.visibility = View.GONE
                binding.eventLayout.tvEventRatingCount.visibility = View.VISIBLE
                binding.eventLayout.tvEventRatingCount.text = itemView.resources.getString(
                    R.string.in_parentheses,
                    (event.eventReview?.totalElements ?: 0).toString()
                )
            }
        }

        val numberOfFriends = event.participants?.friends?.size ?: 0
        val photosList = event.participants?.friendsPhotosUrlList
        showFriendIcons(photosList, binding.eventLayout.csEventParticipantsHolder.root, numberOfFriends)

        // 3 is the maximum number of friends' avatars
        val differenceBetweenFriendsTotalAndAvatars = numberOfFriends - 3

        binding.eventLayout.csEventParticipantsHolder.participantsNumber.visibility =
            if (numberOfFriends > 3) View.VISIBLE else View.GONE
        if (numberOfFriends > 3) {
            binding.eventLayout.csEventParticipantsHolder.participantsNumber
                .setTypeface(binding.eventLayout.csEventParticipantsHolder.participantsNumber.typeface,
                    Typeface.BOLD)
            binding.eventLayout.csEventParticipantsHolder.participantsNumber.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.default_text_color
                )
            )
            binding.eventLayout.csEventParticipantsHolder.participantsNumber.text = itemView.context.getString(
                R.string.plus
            ) + differenceBetweenFriendsTotalAndAvatars
        }

        val eventCountdown = event.startDate
        val timeNow = System.currentTimeMillis()
        // Hidden when there is no start date (0 or less) or it has already passed; the values are
        // taken once per bind and do not tick.
        val shouldShowRemainingTime = eventCountdown > 0 && timeNow < eventCountdown
        binding.groupTimeRemaining.visibility = if (shouldShowRemainingTime) View.VISIBLE else View.GONE
        if (shouldShowRemainingTime) {
            // PeriodType.dayTime() has no years, months or weeks, so days can exceed 30; seconds
            // and milliseconds are dropped from the display. E.g. 1 day, 2 hours and 30 minutes
            // ahead give "1" with the singular day label, "2" with the plural hour label and "30"
            // with the plural minute label.
            val endTime = Period(timeNow, event.startDate, PeriodType.dayTime())

            val dayLabelResId = if (endTime.days == 1) R.string.favorites_remaining_time_day else
                R.string.favorites_remaining_time_days
            binding.dayLabel.setText(dayLabelResId)
            binding.dayValue.text = endTime.days.toString()

            val hourLabelResId = if (endTime.hours == 1) R.string.favorites_remaining_time_hour else
                R.string.favorites_remaining_time_hours
            binding.hourLabel.setText(hourLabelResId)
            binding.hourValue.text = endTime.hours.toString()

            val minuteLabelResId = if (endTime.minutes == 1) R.string.favorites_remaining_time_minute else
                R.string.favorites_remaining_time_minutes
            binding.minuteLabel.setText(minuteLabelResId)
            binding.minuteValue.text = endTime.minutes.toString()
        }
    }

    companion object {
        /**
         * Threshold for startDate: values at or below it mean "no start date" when choosing the
         * date text.
         */
        const val defaultFlag = 0
    }
}
