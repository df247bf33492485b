/*
 * Drives the checkout button row: clear-bag is wired once when the holder is created, and each
 * bind sets the checkout and get-coins buttons from the coin balance in BagState.BagButtons.
 */
package com.telraren.bag.holders

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ShadowButtonPairBinding
import com.telraren.bag.BagState
import com.telraren.extensions.setSafeOnClickListener

class BagButtonsViewHolder(
    private val binding: ShadowButtonPairBinding,
    private val onCheckoutClicked: () -> Unit,
    private val onGetCoinsClicked: () -> Unit,
    internal val onClearBagClicked: () -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The clear-bag action does not depend on row data, so it is set once here rather than in
     * bind.
     */
    init {
        binding.cancelButton.setOnClickListener { onClearBagClicked() }
    }

    companion object {
        const val VIEW_TYPE = 0
    }

    /**
     * When hasEnoughCoins is true, get-coins is hidden and checkout is enabled; when it is false,
     * get-coins shows and checkout is disabled.
     */
    fun bind(data: BagState.BagButtons): Unit = with(binding) {

        secondButton.apply {
            isVisible = !data.hasEnoughCoins
            setSafeOnClickListener { onGetCoinsClicked() }
        }

        firstButton.apply {
            isEnabled = data.hasEnoughCoins
            setSafeOnClickListener { onCheckoutClicked() }
        }
    }
}
