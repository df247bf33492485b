/*
 * Fills an event card from an Event. It sets the experience icon, a date or a fallback label, the
 * location, the price with sale styling, a rounded photo, the favorite state, the rating and
 * friend participation. Factory.create inflates the card layout and can stretch it to the parent's
 * height; bind then runs for each item. Visibility and styling are set in both branches of each
 * condition, so a recycled holder does not keep the look of a previous event. The card tap reports
 * the event id. The favorite icon passes the event to the favorite callback through an
 * EventCardClickListener.
 */
package com.telraren.events.view

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telraren.R
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.events.model.Event
import com.telraren.extensions.setSafeOnClickListener
import com.telraren.extensions.showFriendIcons
import app.ui.binding.EventCardBinding
import app.ui.binding.FriendsIconsBinding
import com.bumptech.glide.load.MultiTransformation
import app.events.holder.EventCardClickListener
import org.joda.time.format.DateTimeFormat
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import utils.CountryUtils
import java.util.Locale

class EventCardViewHolder(private val binding: EventCardBinding)
    : RecyclerView.ViewHolder(binding.root) {

    private val participationBinding: FriendsIconsBinding = binding.csEventParticipantsHolder
    /**
     * Read once when the holder is built and reused by every bind, to check whether the current
     * user has already reviewed the event.
     */
    private val currentUserId = SecurePrefsDataSource.getUserName()
    object Factory{
        fun create(parent: ViewGroup, isFullScreen: Boolean): EventCardViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // attachToRoot is false so RecyclerView can attach the view itself; passing parent
            // still applies the layout params declared in the XML.
            val binding = EventCardBinding.bind(layoutInflater.inflate(R.layout.event_card_item,
                                                                       parent,
                                                                       false))
            // Overrides the XML height only for full-screen use; the search adapter passes false.
            if(isFullScreen) binding.root.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            return EventCardViewHolder(binding)
        }
    }

    fun bind(event: Event, onEventClicked: (id: Long) -> Unit,
             onFavoriteClick: (eventItem: Event) -> Unit) {

        //click event
        binding.root.setSafeOnClickListener { onEventClicked(event.id) }

        //photo of experience
        Glide.with(itemView)
             .load(event.mainExperience?.png)
             .placeholder(R.drawable.ic_experience_placeholder)
             .error(R.drawable.ic_experience_placeholder)
             .into(binding.ivEventExperienceType)

        //date
        val dateLabel = binding.tvEventDate
        // A startDate of 0 or less counts as no date, and the experience name is shown instead.
        // isAllCaps is set in both branches because the same TextView is reused across events.
        if (event.startDate > 0) {
            dateLabel.isAllCaps = true
            // print(long) reads startDate as epoch milliseconds and gives day, short month and
            // four-digit year, which is then upper-cased in the device locale.
            val date = DateTimeFormat.forPattern("d MMM yyyy").print(event.startDate)
            binding.tvEventDate.text = date.toUpperCase(Locale.getDefault())
        } else {
            dateLabel.isAllCaps = false
            val label = event.mainExperience?.name
            binding.tvEventDate.text = label
        }

        //name
        binding.tvEventName.text = event.name

        //destination
        val city = event.city ?: ""
        // Missing city or country become empty strings, so the join below only has to test for
        // blank text.
        val country = event.country?.name ?: ""
        val locationLabel = StringBuilder()
        locationLabel.append(city)
        // The separator is added only when both parts are non-blank: city "A" and country "B" give
        // "A, B", while a blank city gives just "B".
        if (country.isNotBlank()) {
            if (city.isNotBlank()) locationLabel.append(", ")
            locationLabel.append(country)
        }
        // When both parts are blank the view is hidden and its old text is left in place but not
        // shown.
        if(locationLabel.isNotBlank()) {
            binding.tvEventLocation.text = locationLabel.toString()
            binding.tvEventLocation.visibility = View.VISIBLE
        } else binding.tvEventLocation.visibility = View.GONE

        //bonus value
        binding.tvEventBonusValue.text =
                itemView.resources.getString(R.string.bonus_value, event.bonus.toString())

        //price
        val priceLabel = binding.tvEventFromPriceLabel
        val priceLabelResources = priceLabel.resources
        // Starts as the regular price; it is replaced by the sale price only after the label text
        // has used it.
        var priceValue = CountryUtils.formatPrice(event.price)

        // Falls back to a fixed currency string when the event has none.
        val priceCurrency = event.currency ?: itemView.context.getString(R.string.currency_lei)
        // With a sale, the label is the from-price text built from the regular price and currency.
        // Without one, it is the plain from text. For example, price 100 and sale 80 give a label
        // built from 100 and a value of "80 <currency>" in red.
        val priceLabelText =
                if (event.sale > 0) priceLabelResources.getString(R.string.events_price_from,
                                                                  priceValue,
                                                                  priceCurrency)
                else priceLabelResources.getString(R.string.from_label)
        priceLabel.text = priceLabelText
        // Must come after priceLabelText is built, because that label needs the regular price.
        if (event.sale > 0) priceValue = CountryUtils.formatPrice(event.sale)
        val priceLabelValue = "$priceValue $priceCurrency"
        binding.tvEventFromPriceValue.text = priceLabelValue
        binding.tvEventFromPriceValue.setTextColor(ContextCompat.getColor(binding.tvEventFromPriceValue.context,
                                                                   if (event.sale > 0) R.color.app_red_dark else R.color.app_yellow))

        // The same sale > 0 test drives the red value colour, this border and the sale badge, so
        // all three change together.
        binding.vEventCardSaleBorder.visibility = if (event.sale > 0) View.VISIBLE else View.GONE

        binding.ivEventSale.visibility = if (event.sale > 0) View.VISIBLE else View.GONE

        //image
        val eventPicture = binding.ivEventPicture
        // The dimension is in pixels and is truncated to an Int for RoundedCorners.
        val radius = itemView.resources.getDimension(R.dimen.margin_25).toInt()
        // CenterCrop runs first, so the corners are rounded on the cropped bitmap that fills the
        // view.
        val cornerRadiusTransformation = MultiTransformation(CenterCrop(), RoundedCorners(radius))
        Glide.with(itemView)
             .load(event.photoUrl?.mediumPhotoUrl)
             .transform(cornerRadiusTransformation)
             .error(R.drawable.ic_event_item_image_placeholder)
             .placeholder(R.drawable.ic_event_item_image_placeholder)
             .into(eventPicture)
        binding.ivEventPictureGradient.visibility = View.VISIBLE

        // add favorite icon
        @DrawableRes val favoritesIconResource =
                if (event.favorite) R.drawable.ic_favorite_selected
                else R.drawable.ic_favorite_unselected
        val favoriteIcon = binding.ivEventFavorite
        favoriteIcon.setImageResource(favoritesIconResource)
        // The listener holds this bind's event, so a tap on a recycled card reports the event that
        // was bound last.
        favoriteIcon.setOnClickListener(EventCardClickListener(event, onFavoriteClick))

        //rating
        val rating = event.eventReview?.reviewScore ?: 0.0
        val ratingContainer = binding.llEventRatingContainer
        // A missing review counts as 0 and hides the whole rating block; formatPrice is used here
        // to format the score.
        if (rating > 0) {
            ratingContainer.visibility = View.VISIBLE
            val ratingLabel = CountryUtils.formatPrice(rating)
            binding.tvEventRating.text = ratingLabel
            val hasReviewed = event.eventReview?.hasCurrentUserReviewed(currentUserId) ?: false
            // A done mark replaces the count when the current user has reviewed. Otherwise the
            // review total is shown through the in_parentheses string; for example, 12 reviews
            // fill it with "12".
            if (hasReviewed) {
                binding.tvEventRatingCount.visibility = View.GONE
                binding.ivEventRatingDone.visibility = View.VISIBLE
            } else {
                binding.tvEventRatingCount.visibility = View.VISIBLE
                binding.ivEventRatingDone.visibility = View.GONE
                val totalElements = event.eventReview?.totalElements ?: 0
                val resources = itemView.resources
                val ratingCountLabel =
                        resources.getString(R.string.in_parentheses, totalElements.toString())
                binding.tvEventRatingCount.text = ratingCountLabel
            }
        } else ratingContainer.visibility = View.GONE

        //participants
        val participants = event.participants
        val friendsNo = participants?.friends?.size ?: 0
        val photos = participants?.friendsPhotosUrlList
        val participantsIconsList = participationBinding.friendsIcons
        participantsIconsList.showFriendIcons(photos, friendsNo)
        val numberOfFriends = participants?.friends?.size ?: 0
        val participantsNumberBinding = participationBinding.participantsNumber
        // Above three friends, a bold label shows how many exceed three: 5 friends give the plus
        // string followed by "2". Typeface and colour are set again on every bind.
        if (numberOfFriends > 3) {
            participantsNumberBinding.visibility = View.VISIBLE
            participantsNumberBinding.setTypeface(participantsNumberBinding.typeface, Typeface.BOLD)
            participantsNumberBinding.setTextColor(ContextCompat.getColor(itemView.context,
                                                                          R.color.default_text_color))
            val participantNumber = (numberOfFriends - 3).toString()
            participantsNumberBinding.text = itemView.context.getString(R.string.plus) + participantNumber
        } else participantsNumberBinding.visibility = View.GONE
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
