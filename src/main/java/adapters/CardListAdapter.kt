/*
 * Shows payment cards as RecyclerView rows; an item whose expiration time is zero is drawn as the
 * add-new-card tile and every other item as a saved card. DiffUtil treats rows with the same uuid
 * as the same card and redraws them when the items are not equal. onCreateViewHolder builds each
 * row's binding by looking up its child views in turn and gives CardViewHolder the three click
 * callbacks. onBindViewHolder resets the recycled row, fills in the card, and picks which view, if
 * any, becomes the holder's primaryTarget.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.cards.CardViewHolder
import app.exchange.PaymentCard
import app.ui.binding.CardListItemBinding
import com.airbnb.lottie.LottieAnimationView
import com.telraren.R
import com.telraren.models.parsing.card.CardType
import com.telraren.ui.profile.views.PaymentCardView
import com.roundedbagroundtextview.RoundedBgTextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min

class CardListAdapter(
    private val addNewCardClick: (Int) -> Unit,
    private val setAsPrimaryClick: (PaymentCard) -> Unit,
    private val onCardClick: ((PaymentCard) -> Unit)?
) : ListAdapter<PaymentCard, RecyclerView.ViewHolder>(CardListAdapter.CardDiffCallback()) {

    class CardDiffCallback : DiffUtil.ItemCallback<PaymentCard>() {
        override fun areItemsTheSame(oldItem: PaymentCard, newItem: PaymentCard) =
            oldItem.uuid == newItem.uuid

        override fun areContentsTheSame(oldItem: PaymentCard, newItem: PaymentCard) =
            oldItem == newItem
    }

    /**
     * Rows are recycled, so rotation and visibility are reset first; otherwise a rotated or hidden
     * item view would carry over to the card bound next.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.apply {
            rotation = 0f
            isVisible = true
        }
        // The cast succeeds because onCreateViewHolder only ever returns a CardViewHolder or
        // throws.
        holder as CardViewHolder
        val item = getItem(position)
        holder.setAsPrimaryButton.isVisible = false
        val binding = holder.binding
        // An item without expiration time stands for the "add new card" entry.
        if (item.expirationTime == 0L) {
            binding.group.isVisible = false
            binding.paymentCard.apply {
                showAddNewCardState()
                // bindingAdapterPosition is read when the click happens, not at bind time, so the
                // callback gets the row's current position even after the list has shifted.
                setOnClickListener { addNewCardClick(holder.bindingAdapterPosition) }
            }
        } else {
            // The expired group is shown only for saved cards that are expired.
            binding.group.isVisible = item.isExpired
            binding.paymentCard.apply {
                setOnClickListener { onCardClick?.invoke(item) }
                showSavedCardState()
                cardNumberGroup4Digits.text =
                    item.panMasked.takeLast(min(4, item.panMasked.length))
                // Month and year come from the same epoch-millisecond value, formatted in the
                // default locale and time zone, so a time in March gives "03" plus a two-digit
                // year.
                validDate.text = binding.root.resources.getString(
                    R.string.card_validity,
                    SimpleDateFormat("MM", Locale.getDefault()).format(Date(item.expirationTime)),
                    SimpleDateFormat("yy", Locale.getDefault()).format(Date(item.expirationTime))
                )
                cardName.text = item.name
                // Any card type other than Mastercard, including unknown ones, gets the Visa logo.
                cardTypeLogo.setImageResource(
                    when (item.cardType) {
                        CardType.VISA.type -> R.drawable.visa_logo
                        CardType.MASTERCARD.type -> R.drawable.mastercard_logo
                        else -> R.drawable.visa_logo
                    }
                )
            }
        }

        // Only the main card shows the primary label; a saved card that is neither main nor
        // expired shows the set-as-primary button instead, and the add tile and expired cards show
        // neither.
        if (item.main) {
            holder.primaryTarget = binding.label
            binding.label.isVisible = true
        } else {
            if (!item.isExpired && item.expirationTime != 0L) {
                holder.primaryTarget = binding.roundedBgText
                binding.label.isInvisible = true
                binding.roundedBgText.apply {
                    isVisible = true
                    setOnClickListener {
                        setAsPrimaryClick(item)
                    }
                }
                // Returning here skips the block below, which would hide the button and remove the
                // listener just set.
                return
            }
            holder.primaryTarget = null
            binding.label.isInvisible = true
        }
        // This block runs for the main card, expired cards and the add tile; removing the listener
        // stops a recycled row from calling setAsPrimaryClick with the card it showed before.
        binding.roundedBgText.apply {
            isInvisible = true
            setOnClickListener(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_card_view, parent, false)
        // Binds the layout by hand; the id of the first missing view is reported.
        var missingId = R.id.btn_set_as_primary
        // missingId is updated before each lookup, so when a lookup fails it still holds the id
        // that was not found.
        val roundedBgText = ViewBindings.findChildViewById<RoundedBgTextView>(view, R.id.btn_set_as_primary)
        if (roundedBgText != null) {
            missingId = R.id.cardExpiredGroup
            val cardExpiredGroup = ViewBindings.findChildViewById<Group>(view, R.id.cardExpiredGroup)
            if (cardExpiredGroup != null) {
                missingId = R.id.cardExpiredIcon
                // The expired icon, overlay and text are only checked for presence; they are not
                // passed into the binding.
                if (ViewBindings.findChildViewById<ImageView>(view, R.id.cardExpiredIcon) != null) {
                    missingId = R.id.cardExpiredOverlay
                    if (ViewBindings.findChildViewById<View>(view, R.id.cardExpiredOverlay) != null) {
                        missingId = R.id.cardExpiredText
                        if (ViewBindings.findChildViewById<TextView>(view, R.id.cardExpiredText) != null) {
                            missingId = R.id.payment_card_view
                            val paymentCard =
                                ViewBindings.findChildViewById<PaymentCardView>(view, R.id.payment_card_view)
                            if (paymentCard != null) {
                                missingId = R.id.primaryLoadingView
                                val loadingView =
                                    ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.primaryLoadingView)
                                if (loadingView != null) {
                                    missingId = R.id.tv_primary_card
                                    val label = ViewBindings.findChildViewById<TextView>(view, R.id.tv_primary_card)
                                    if (label != null) {
                                        // The cast throws ClassCastException if the root of
                                        // item_card_view is not a ConstraintLayout.
                                        val binding = CardListItemBinding(
                                            view as ConstraintLayout,
                                            roundedBgText,
                                            cardExpiredGroup,
                                            paymentCard,
                                            loadingView,
                                            label
                                        )
                                        return CardViewHolder(
                                            binding,
                                            addNewCardClick,
                                            setAsPrimaryClick,
                                            onCardClick
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full "package:type/name" form of the id, which goes into the
        // exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
