package app.cards

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.exchange.PaymentCard
import app.ui.binding.CardListItemBinding

/**
 * Holder of one page of CardListAdapter: a saved card, or the trailing "add new card" entry.
 */
class CardViewHolder(
    val binding: CardListItemBinding,
    private val addNewCardClick: (Int) -> Unit,
    val setAsPrimaryClick: (PaymentCard) -> Unit,
    val onCardClick: ((PaymentCard) -> Unit)?
) : RecyclerView.ViewHolder(binding.root) {

    /** The "set as primary" button (btn_set_as_primary). */
    val setAsPrimaryButton: View = binding.roundedBgText

    /** The view that shows the card's primary state: the label, the button, or none. */
    var primaryTarget: View? = null

    fun onCardClicked(position: Int) {
        addNewCardClick(position)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
