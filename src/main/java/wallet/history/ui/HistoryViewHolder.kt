/*
 * Binds one wallet history entry to a list row, showing the actor's photo, a date line, a styled
 * description and, for ticket and gift actions, an embedded event card. bindHistory is the entry
 * point: it resets the user icon and gift group, then chooses a branch by matching the entry's
 * action code against HistoryAction. The ticket and gift branches call bindEventCard, which fills
 * the card from the Event and the optional EventTicket and sends card taps to onItemClick.
 * Description text is a SpannableString in which the lbl_you label or target name is bold pink and
 * the event name is bold yellow. Photo URLs are looked up in PhotoKeyMemoryCache by photo key
 * before they are loaded.
 */
package wallet.history.ui

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.model.history.UserHistory
import app.ui.binding.WalletHistoryItemBinding
import app.ui2.ContactImageLoader
import app.util.formatNumber
import com.bumptech.glide.Glide
import com.telraren.R
import com.telraren.datasource.PhotoKeyMemoryCache
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.events.model.Event
import com.telraren.events.model.EventTicket
import com.telraren.extensions.showFriendIcons
import com.telraren.wallet.model.HistoryAction
import com.telraren.wallet.model.WalletTicketStatus
import com.bumptech.glide.load.MultiTransformation
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Holds one history row; onItemClick receives the Event whose card was tapped, and is only wired
 * when bindEventCard gets a non-null event.
 */
class HistoryViewHolder(
    val binding: WalletHistoryItemBinding,
    val onItemClick: (Event) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * View type constant for this row layout.
         */
        const val VIEW_TYPE = 0
    }

    val timeFormatter = DateTimeFormat.mediumTime()
    val dateFormatter = DateTimeFormat.forPattern("dd MMM yyyy")
    /**
     * Read once when the holder is created and kept for its lifetime; bindEventCard passes it to
     * hasCurrentUserReviewed to choose between the review count and the done icon.
     */
    val currentUserId: String = SecurePrefsDataSource.getUserName()

    fun bindHistory(item: UserHistory) {
        val context = itemView.context
        val event = item.event

        // load user image
        val photoUrl = PhotoKeyMemoryCache.urlCache[item.user?.photoKey?.mediumPhotoKey]?.signedUrl
        // Uses the medium photo key of the acting user; the default contact drawable serves as
        // both placeholder and error image, and corners are rounded by the margin_12 dimension
        // after a center crop.
        Glide.with(itemView)
            .load(photoUrl ?: "")
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(itemView.resources.getDimension(R.dimen.margin_12).toInt())))
            .placeholder(R.drawable.contact_default).error(R.drawable.contact_default)
            .into(binding.userIcon)

        // bind date
        val formattedDate = (DateTime(item.timestamp)).run {
            // Joda converts item.timestamp in the default zone; the date uses the day, short month
            // and four-digit year pattern and the time uses the medium style, filled into at_date
            // in that order.
            context.resources.getString(R.string.at_date).format(this.toString(dateFormatter), this.toString(timeFormatter))
        }
        binding.dateText.text = formattedDate
        // Reset on every bind because the SEND_GIFT branch hides the user icon and shows the gift
        // group, and a recycled holder would otherwise keep that state.
        binding.userIcon.visibility = View.VISIBLE
        binding.giftGroup.visibility = View.GONE

        // bind descriptions
        val historyAction = HistoryAction.values().find { item.action == it.action }
        // historyAction is the first enum value whose action code equals item.action, or null when
        // none matches, which falls to the empty else branch.
        when (historyAction) {
            HistoryAction.BUY_PACKAGE, HistoryAction.PAY_PACKAGE, HistoryAction.CANCEL_ORDER -> {
                bindEventCard(event, item.eventPackage)
                // The wording comes from the package's ticket status: PAYMENT gives
                // paid_installment, the six listed statuses give bough_a_ticket, and any other
                // result, including one for a missing package, gives went_to.
                binding.itemText.text = when (WalletTicketStatus.findByStatusKey(item.eventPackage?.status)) {
                    WalletTicketStatus.PAYMENT -> {
                        buildHighlightedText(context, R.string.paid_installment, event?.name ?: "")
                    }

                    WalletTicketStatus.PENDING,
                    WalletTicketStatus.WAITING_FOR_APPROVAL,
                    WalletTicketStatus.APPROVED,
                    WalletTicketStatus.CANCELED,
                    WalletTicketStatus.NO_SHOW,
                    WalletTicketStatus.PAID -> {
                        buildHighlightedText(context, R.string.bough_a_ticket, event?.name ?: "")
                    }

                    else -> {
                        buildHighlightedText(context, R.string.went_to, event?.name ?: "")
                    }
                }
            }

            HistoryAction.ADD_FAVOURITE_EVENT -> {
                // Favourite actions show no event card, so it is hidden instead of bound.
                binding.cardEvent.root.visibility = View.GONE
                binding.itemText.text = buildHighlightedText(context, R.string.added_to_favorites, event?.name ?: "")
            }

            HistoryAction.REMOVE_FAVOURITE_EVENT -> {
                binding.cardEvent.root.visibility = View.GONE
                binding.itemText.text = buildHighlightedText(context, R.string.removed_from_favorites, event?.name ?: "")
            }

            HistoryAction.SEND_GIFT -> {
                binding.userIcon.visibility = View.GONE
                binding.giftGroup.visibility = View.VISIBLE
                bindEventCard(event, item.eventPackage)
                // Only the first target user is shown; an empty or null list leaves target null,
                // so the name becomes empty and the photo URL is null.
                val target = item.targetUsers?.getOrNull(0)

                // load target user image
                val targetPhotoUrl = PhotoKeyMemoryCache.urlCache[target?.photoKey?.mediumPhotoKey ?: ""]?.signedUrl
                // A missing cache entry gives a null URL, which is replaced by an empty string
                // before loading.
                ContactImageLoader.loadContactImage(binding.giftRightIcon, targetPhotoUrl ?: "")

                val targetName = target?.name ?: ""
                val eventName = event?.name ?: ""

                // set description
                val fullText = context.resources
                    .getString(R.string.gift_sent, targetName, eventName)
                // gift_sent takes the target name and the event name in that order; indexOf finds
                // the first occurrence of each, so a text that also appears earlier in the
                // template gets the span there instead.
                binding.itemText.text = SpannableString(fullText).apply {
                    // set bold targetName
                    val indexOfName = this.indexOf(targetName)
                    if (indexOfName > -1) {
                        setSpan(StyleSpan(Typeface.BOLD), indexOfName, indexOfName + targetName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(context, R.color.button_pink)),
                            indexOfName,
                            indexOfName + targetName.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    // set bold eventName
                    val indexOfEventName = this.indexOf(eventName)
                    if (indexOfEventName > -1) {
                        setSpan(StyleSpan(Typeface.BOLD), indexOfEventName, indexOfEventName + eventName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_yellow)),
                            indexOfEventName,
                            indexOfEventName + eventName.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }

            HistoryAction.INVITE_FRIEND -> {
                binding.cardEvent.root.visibility = View.GONE
                val friends = item.targetUsers
                // A null target list counts as zero friends, and that count selects the plural
                // form and the "+N" badge.
                val friendsCount = friends?.size ?: 0
                val eventName = event?.name ?: ""
                val userName = itemView.resources.getString(R.string.lbl_you)
                val fullText = itemView.resources
                    .getQuantityString(R.plurals.invited_friends_to, friendsCount, userName, friendsCount, eventName)
                binding.itemText.text = SpannableString(fullText).apply {
                    // set bold userName
                    val indexOfName = this.indexOf(userName)
                    if (indexOfName > -1) {
                        setSpan(StyleSpan(Typeface.BOLD), indexOfName, indexOfName + userName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(context, R.color.button_pink)),
                            indexOfName,
                            indexOfName + userName.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    // set bold eventName
                    val indexOfEventName = this.indexOf(eventName)
                    if (indexOfEventName > -1) {
                        setSpan(StyleSpan(Typeface.BOLD), indexOfEventName, indexOfEventName + eventName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_yellow)),
                            indexOfEventName,
                            indexOfEventName + eventName.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                // invited friends
                val friendPhotoUrls = friends?.map { friend ->
                    PhotoKeyMemoryCache.urlCache[friend.photoKey.smallPhotoKey ?: ""]?.signedUrl ?: ""
                }

                showFriendIcons(friendPhotoUrls, binding.participants.root, friendsCount)
                // Shows the overflow badge for friends beyond the first three.
                binding.participants.participantsNumber.bindParticipantsCount(friendsCount)
            }

            HistoryAction.NOTIFICATION -> {
                binding.cardEvent.root.visibility = View.GONE
                // Notification entries show the server message as plain text with no spans.
                binding.itemText.text = item.notificationMessage
            }

            else -> {

            }
        }
    }

    /**
     * Returns early with the card hidden when event is null; otherwise it makes the card visible
     * and rebinds every field, so a recycled card never shows a previous event's values.
     */
    fun bindEventCard(event: Event?, eventPackage: EventTicket?) {
        val context = itemView.context
        binding.cardEvent.run {
            if (event == null) {
                root.visibility = View.GONE
                return@run
            } else {
                root.visibility = View.VISIBLE
                // The listener captures the event bound here, so a recycled holder's card reports
                // its current event.
                root.setOnClickListener { onItemClick.invoke(event) }
            }

            // bind experience type
            Glide.with(itemView)
                .load(event.mainExperience?.png)
                .error(R.drawable.ic_experience_placeholder)
                .placeholder(R.drawable.ic_experience_placeholder)
                .into(ivEventExperienceType)

            // bind date
            tvEventDate.isAllCaps = event.startDate > 0
            tvEventDate.text = if (event.startDate > 0) {
                DateTimeFormat.forPattern("d MMM yyyy").print(event.startDate)
            } else {
                event.mainExperience?.name
            }

            // bind name, address, price, sale, photo
            tvEventName.text = event.name
            var location = event.city ?: ""
            // City, address and country are joined with ", " and blank parts are skipped; for
            // example city "A", a blank address and country "C" give "A, C", while a blank city
            // and address "B" give just "B".
            event.address?.let { if (!it.isBlank()) location = if (!location.isBlank()) "$location, $it" else location + it }
            event.country?.name?.let { if (!it.isBlank()) location = if (!location.isBlank()) "$location, $it" else location + it }
            // The location line is hidden entirely when every part is blank.
            if (!location.isBlank()) {
                this.tvEventLocation.text = location
                this.tvEventLocation.visibility = View.VISIBLE
            } else {
                this.tvEventLocation.visibility = View.GONE
            }

            // bind bonus
            tvEventBonusValue.text = context.resources.getString(R.string.bonus_value, event.bonus.toString())

            // bind price
            val priceText = tvEventFromPriceLabel.resources.run {
                val minimumPrice = event.price.formatNumber()
                val currency = event.currency ?: eventPackage?.currency ?: ""
                // On sale, the label shows the regular price and currency via events_price_from,
                // while the value below shows the sale price; without a sale the label is
                // from_label and the value is the regular price.
                if (event.sale > 0) {
                    getString(R.string.events_price_from, minimumPrice, currency)
                } else {
                    getString(R.string.from_label)
                }
            }
            tvEventFromPriceLabel.text = priceText
            val price = if (event.sale > 0) event.sale.formatNumber() else event.price.formatNumber()
            // The currency comes from the event, then from the ticket package, and is otherwise
            // empty, in which case the price value is shown without a suffix.
            val currency = event.currency ?: eventPackage?.currency ?: ""
            tvEventFromPriceValue.text = if (!currency.isBlank()) {
                "$price $currency"
            } else price
            // Sale prices are shown in dark red and regular prices in yellow; the sale border and
            // sale icon below follow the same sale > 0 test.
            tvEventFromPriceValue.setTextColor(
                ContextCompat.getColor(
                    tvEventFromPriceValue.context,
                    if (event.sale > 0) R.color.app_red_dark else R.color.app_yellow
                )
            )
            vEventCardSaleBorder.visibility = if (event.sale > 0) View.VISIBLE else View.GONE
            ivEventSale.visibility = if (event.sale > 0) View.VISIBLE else View.GONE
            Glide.with(itemView)
                .load(event.photoUrl?.mediumPhotoUrl)
                .transform(MultiTransformation(CenterCrop(), RoundedCorners(itemView.resources.getDimension(R.dimen.margin_25).toInt())))
                .placeholder(R.drawable.ic_event_item_image_placeholder)
                .error(R.drawable.ic_event_item_image_placeholder)
                .into(ivEventPicture)
            ivEventPictureGradient.visibility = View.VISIBLE

            // bind rating
            val rating = event.eventReview?.reviewScore ?: 0.0
            // A missing review or a score of zero hides the whole rating block.
            if (rating > 0.0) {
                llEventRatingContainer.visibility = View.VISIBLE
                this.tvEventRating.text = rating.formatNumber()
                // When the current user has reviewed the event, a done icon replaces the count;
                // otherwise the count shows totalElements wrapped by in_parentheses, with zero
                // when it is missing.
                if (event.eventReview?.hasCurrentUserReviewed(currentUserId) == true) {
                    this.tvEventRatingCount.visibility = View.GONE
                    this.ivEventRatingDone.visibility = View.VISIBLE
                } else {
                    this.tvEventRatingCount.visibility = View.VISIBLE
                    this.ivEventRatingDone.visibility = View.GONE
                    this.tvEventRatingCount.text = itemView.resources.getString(R.string.in_parentheses, (event.eventReview?.totalElements ?: 0).toString())
                }
            } else {
                llEventRatingContainer.visibility = View.GONE
            }

            // bind friends icons and value
            val friendsCount = event.participants?.friends?.size ?: 0
            val friendPhotoUrls = event.participants?.friendsPhotosUrlList
            showFriendIcons(friendPhotoUrls, csEventParticipantsHolder.root, friendsCount)
            csEventParticipantsHolder.participantsNumber.bindParticipantsCount(friendsCount)

            // bind wallet event status
            val status = eventPackage?.let { WalletTicketStatus.findByStatusKey(it.status) }
            // The status tag is hidden when there is no package, when the status key resolves to
            // null, or when the status is PAID; REVIEWED shows lbl_completed, and other statuses
            // use their own label and background.
            if (status != null && status != WalletTicketStatus.PAID) {
                tvWalletEventStatus.visibility = View.VISIBLE
                tvWalletEventStatus.setText(if (status == WalletTicketStatus.REVIEWED) R.string.lbl_completed else status.nameStringRes)
                tvWalletEventStatus.setBackgroundResource(status.bgDrawableRes)
            } else {
                tvWalletEventStatus.visibility = View.GONE
            }
        }
    }

    /*
     * Format text like: "You bought a ticket for BangBang party!" -> "You" and "BangBang party" will be bold
     */
    fun buildHighlightedText(context: Context, @StringRes stringResId: Int, highlight: String): SpannableString {
        // stringResId must take two format arguments, the lbl_you label first and the highlighted
        // text second; resources come from itemView, while the colors use the given context.
        val userName = itemView.resources.getString(R.string.lbl_you)
        val fullText = itemView.resources.getString(stringResId, userName, highlight)
        return SpannableString(fullText).apply {
            // set bold userName
            val indexOfName = this.indexOf(userName)
            // A label that is not found gives -1, so no span is added and the text stays plain.
            if (indexOfName > -1) {
                setSpan(StyleSpan(Typeface.BOLD), indexOfName, indexOfName + userName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.button_pink)),
                    indexOfName,
                    indexOfName + userName.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // set bold highlight
            val indexOfEventName = this.indexOf(highlight)
            if (indexOfEventName > -1) {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    indexOfEventName,
                    indexOfEventName + highlight.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_yellow)),
                    indexOfEventName,
                    indexOfEventName + highlight.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    fun TextView.bindParticipantsCount(friendsCount: Int) {
        // Only friends beyond three are counted; for example five friends show the plus string
        // followed by 2, while three or fewer hide the view. The view reached here is an extension
        // receiver declared inside the holder so it can use itemView's context.
        if (friendsCount > 3) {
            visibility = View.VISIBLE
            // Passing the current typeface keeps its font family and only adds bold.
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(ContextCompat.getColor(itemView.context, R.color.default_text_color))
            text = itemView.context.getString(R.string.plus) + (friendsCount - 3)
        } else {
            visibility = View.GONE
        }
    }
}
